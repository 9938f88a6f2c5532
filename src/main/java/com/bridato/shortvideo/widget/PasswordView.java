/*
 * Draws a fixed row of maxLength boxes and fills one dot per entered character, counting from the
 * left. The view holds no text itself: callers report the count through setPassWordLength, which
 * redraws. The border path is built once in the constructor from the cell size; onDraw strokes the
 * border and the dividers and then the dots, and onMeasure sizes wrap_content to exactly the grid.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bridato.shortvideo.R;

public final class PasswordView extends View {
    public static final int maxLength = 4;  //预设的密码长度

    private final static int lineColor = 0xffECECEC;
    private final static int dotColor = 0xff666666;
    /**
     * The radius is in raw pixels and is not scaled by density, unlike the cell sizes.
     */
    private final static int dotRadius = 15;

    private int passwordLength = 0;  //用户输入的密码长度。

    /**
     * These dimens resolve in field initializers, before the constructor body, which builds
     * borderPath from them.
     */
    private final int cellWidth = (int) getResources().getDimension(R.dimen.dp_44);

    private final int cellHeight = (int) getResources().getDimension(R.dimen.dp_41);

    private final Paint linePaint;

    private final Path borderPath;

    private final Paint dotPaint;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);

        // The border is a closed rectangle cellWidth * maxLength wide, so with 4 cells of 132 px
        // it is 528 px wide.
        borderPath = new Path();
        borderPath.moveTo(0, 0);
        borderPath.lineTo(cellWidth * maxLength, 0);
        borderPath.lineTo(cellWidth * maxLength, cellHeight);
        borderPath.lineTo(0, cellHeight);
        borderPath.close();

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //画边框
        linePaint.setStrokeWidth(5);
        canvas.drawPath(borderPath, linePaint);

        //画格子线
        linePaint.setStrokeWidth(3);
        // Only the interior dividers are drawn, at i * cellWidth for i from 1 to maxLength - 1;
        // the border supplies the outer edges.
        for (int i = 1; i < maxLength; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, cellHeight, linePaint);
        }

        if (passwordLength == 0) {
            return;
        }

        //画小圆点
        for (int i = 1; i <= passwordLength; i++) {
            // Dot i is centred in cell i: with cellWidth 132, dot 2 sits at x = 264 - 66 = 198, at
            // half the cell height.
            canvas.drawCircle((i * cellWidth) - (cellWidth / 2f), cellHeight / 2f, dotRadius, dotPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSpec;
        } else {
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                // For wrap_content or an unbounded parent, the size is the whole grid, even if an
                // AT_MOST bound is smaller.
                width = MeasureSpec.makeMeasureSpec(cellWidth * maxLength, MeasureSpec.EXACTLY);
            } else {
                width = widthMeasureSpec;
            }
        }

        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightMeasureSpec;
        } else {
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                height = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            } else {
                height = heightMeasureSpec;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * The count is stored unchanged; 0 draws the empty grid and skips the dot loop.
     */
    public void setPassWordLength(int length) {
        this.passwordLength = length;
        invalidate();
    }
}
