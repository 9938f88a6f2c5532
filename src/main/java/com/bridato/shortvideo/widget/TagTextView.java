/*
 * Builds a SpannableString of all tag strings joined and then msg, and covers each tag's
 * characters with an ImageSpan showing a bitmap of an inflated ShapeTextView for that tag. Each
 * tag view is measured without limits, laid out at its own size and captured through the drawing
 * cache. sumTagLengths gives each span's start offset. The result is set as this view's text,
 * centred vertically.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.support.AppConfig;

import com.bridato.shortvideo.R;
import com.hjq.widget.shape.view.ShapeTextView;

import java.util.List;

/**
 * 在文本前以图片形式显示标签
 */
public class TagTextView extends AppCompatTextView {
    private static final String TAG = "TagTextView";

    public TagTextView(@NonNull Context context) {
        super(context);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static Bitmap renderToBitmap(View view) {
        // UNSPECIFIED lets the detached view take its natural size, since it has no parent to
        // constrain it.
        int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specSize, specSize);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The drawing cache uses the size given by the layout call above, so layout must come
        // first.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Start offset of tag endIndex in the joined text. For tags "A" and "BC" it returns 0 for
     * index 0 and 1 for index 1.
     */
    private int sumTagLengths(List<String> tags, int endIndex) {
        int sum = 0;
        for (int i = 0; i < endIndex; i++) {
            sum += tags.get(i).length();
        }
        return sum;
    }

    public void setTagText(String msg, List<String> tags) {
        // A colour and fill of 0 leave the tag layout's own styling.
        setTextWithTags(msg, 0, 0, tags);
    }

    /**
     * tags must be non-null; an empty list sets msg alone, with no spans.
     */
    public void setTextWithTags(String msg, int color, int solid, List<String> tags) {
        StringBuffer sb = new StringBuffer();
        for (String tag : tags) {
            sb.append(tag);
        }
        sb.append(msg);
        SpannableString text = new SpannableString(sb);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            View tagView = LayoutInflater.from(getContext()).inflate(R.layout.widget_textview_tag, null);
            ShapeTextView tagTextView = tagView.findViewById(R.id.tv_tag);
            if (color != 0) {
                tagTextView.setTextColor(color);
            }
            if (solid != 0) {
                // A nonzero solid goes to the shape builder's r0, followed by P().
                tagTextView.getShapeDrawableBuilder().r0(solid);
                tagTextView.getShapeDrawableBuilder().P();
            }

            tagTextView.setText(tag);
            Bitmap bitmap = renderToBitmap(tagView);
            Drawable tagDrawable = new BitmapDrawable(bitmap);
            // Bounds use the inner ShapeTextView's size, which is known only after renderToBitmap
            // has laid the view out.
            tagDrawable.setBounds(0, 0, tagTextView.getWidth(), tagTextView.getHeight());

            final ImageSpan imageSpan = new ImageSpan(tagDrawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            // Example: tags "A" and "BC" with msg "hi" give "ABChi". The spans cover 0–1 and 1–3,
            // and "hi" stays plain text.
            final int startPos = sumTagLengths(tags, i);
            final int endPos = startPos + tag.length();

            AppConfig.isDebugMode();
            text.setSpan(imageSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        setText(text);
        setGravity(Gravity.CENTER_VERTICAL);
    }

}
