/*
 * Text view that applies the icon typeface from FontManager when constructed. When the first
 * styleable attribute is present and its integer value is 0, it uses the first typeface in
 * FontManager's font list instead. The two shorter constructors both delegate to the
 * three-argument one, passing a null attribute set and a zero defStyleAttr.
 */
package com.bridato.shortvideo.widget.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shortvideo.font.FontManager;
import com.blankj.utilcode.util.CollectionUtils;

import com.bridato.shortvideo.R;
import com.hjq.widget.shape.view.ShapeTextView;

import java.util.List;

/**
 * 封装统一风格的自定义字体TextView类：默认使用图标字体，
 * 若第一个自定义属性的值为0，则改用已加载字体列表中的第一个字体
 * */
public class IconFontDTTextView extends ShapeTextView {

    /**
     * Static, so each construction overwrites it with FontManager's current icon font, and every
     * instance sees the last value written.
     */
    private static Typeface iconTypeface;

    public IconFontDTTextView(@NonNull Context context) {
        this(context, null);
    }

    public IconFontDTTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontDTTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconTypeface = FontManager.getInstance().getIconFont();
        setTypeface(iconTypeface);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontDTTextView);
        // Index 0 is the first attribute of the IconFontDTTextView styleable; any value other than
        // 0 keeps the icon font.
        if (ta.hasValue(0)) {
            int id = ta.getInt(0, 0);
            if (id == 0) {
                List<Typeface> fonts = FontManager.getInstance().getFonts();
                // If CollectionUtils.isNotEmpty(fonts) is false, the icon font set above stays.
                if (CollectionUtils.isNotEmpty(fonts)) {
                    setTypeface(fonts.get(0));
                }
            }
        }
        // Returns the TypedArray for reuse, so it must come after the last read from ta.
        ta.recycle();
    }
}
