/*
 * Keeps an image view square: the parent's measure specs first give the usual size, then the
 * measured width is reused as the height, so a view given 120 px of width in a grid column ends up
 * 120 by 120 px.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形图片控件
 *
 * The height always equals the measured width, whatever layout_height says.
 */
public class SquareShapeImageView extends AppCompatImageView {

    public SquareShapeImageView(@NonNull Context context) {
        super(context);
    }

    public SquareShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken after super.onMeasure so the width already reflects the spec and the drawable;
        // setMeasuredDimension then replaces the height.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
