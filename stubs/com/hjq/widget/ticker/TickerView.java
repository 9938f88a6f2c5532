// Stand-in for the ticker view of the hjq widget library (com.hjq.widget.ticker), not served by any registry.
package com.hjq.widget.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a short text (a number) whose changed characters scroll vertically from the old to the
 * new character. Text size and colour come from android:textSize and android:textColor.
 */
public class TickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private String previous = "";
    /** 0 = showing the previous text, 1 = showing the new text. */
    private float progress = 1f;
    @Nullable
    private ValueAnimator animator;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int textColor = Color.BLACK;
        CharSequence initial = null;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            textSize = array.getDimension(0, textSize);
            textColor = array.getColor(1, textColor);
            initial = array.getText(2);
            array.recycle();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        if (initial != null) {
            text = initial.toString();
            previous = text;
        }
    }

    /** Shows the text, scrolling the characters that differ from the current text. */
    public void setText(@Nullable String newText) {
        if (newText == null) {
            newText = "";
        }
        if (newText.equals(text)) {
            return;
        }
        previous = text;
        text = newText;
        if (animator != null) {
            animator.cancel();
        }
        requestLayout();
        if (!isAttachedToWindow()) {
            progress = 1f;
            invalidate();
            return;
        }
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(350);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = Math.max(paint.measureText(text), paint.measureText(previous));
        int w = (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2f - metrics.ascent;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Characters are aligned from the right, so digits of the same place scroll together.
        int columns = Math.max(text.length(), previous.length());
        float x = getWidth() - getPaddingRight();
        for (int i = 1; i <= columns; i++) {
            String newChar = i <= text.length() ? String.valueOf(text.charAt(text.length() - i)) : "";
            String oldChar = i <= previous.length() ? String.valueOf(previous.charAt(previous.length() - i)) : "";
            float width = Math.max(paint.measureText(newChar), progress < 1f ? paint.measureText(oldChar) : 0f);
            x -= width;
            if (progress >= 1f || newChar.equals(oldChar)) {
                canvas.drawText(newChar, x, baseline, paint);
            } else {
                canvas.drawText(oldChar, x, baseline - lineHeight * progress, paint);
                canvas.drawText(newChar, x, baseline + lineHeight * (1f - progress), paint);
            }
        }
        canvas.restore();
    }
}
