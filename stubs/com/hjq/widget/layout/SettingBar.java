// Stand-in for the hjq SettingBar (com.hjq.widget.layout), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Setting row: a label on the left (android:text) and a value on the right.
 * x = setRightTextColor.
 */
public class SettingBar extends FrameLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int horizontal = dp(15);
        int vertical = dp(12);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setPadding(horizontal, vertical, horizontal, vertical);
        rightView = new TextView(context);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setTextColor(Color.parseColor("#999999"));
        rightView.setPadding(horizontal, vertical, horizontal, vertical);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        if (attrs != null) {
            // Only android:text is read from XML, and it goes to the left label. The library's
            // SettingBar takes its texts from its own bar_ attributes, such as bar_leftText and
            // bar_rightText, which this stub does not read.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            leftView.setText(array.getText(0));
            array.recycle();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public SettingBar x(@ColorInt int color) {
        rightView.setTextColor(color);
        return this;
    }
}
