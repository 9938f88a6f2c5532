package app.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import sj.keyboard.emoji.common.filter.QqFilter;

/**
 * Builds display text for rich content: emoticon codes in the text become emoticon images of the
 * given size (the same filter as the message list), optionally in bold.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static CharSequence buildSpan(Context context, CharSequence text, int emoticonSizePx, boolean bold) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Spannable spannable = QqFilter.spannableFilter(context, builder, text.toString(), emoticonSizePx, null);
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
