// Stand-in for the XhsEmoticonsKeyboard QqUtils helper (sj.keyboard), not served by any registry: writes a
// comment into a text view as "reply to name: content" (the reply part only when there is a name), followed
// by the time in a smaller grey text, with the content's emoticon codes passed through QqFilter.
package sj.keyboard.emoji.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import sj.keyboard.emoji.common.filter.QqFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public final class QqUtils {

    private static final int TIME_COLOR = 0xFF999999;

    private QqUtils() {
    }

    public static void spannableCommentEmotion(TextView textView, String content, String time, String replyUserName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(replyUserName)) {
            builder.append("\u56de\u590d ").append(replyUserName).append(": ");
        }
        builder.append(content == null ? "" : content);
        if (!TextUtils.isEmpty(time)) {
            builder.append("  ");
            int start = builder.length();
            builder.append(time);
            builder.setSpan(new ForegroundColorSpan(TIME_COLOR), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.85f), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int fontHeight = EmoticonsKeyboardUtils.getFontHeight(textView);
        textView.setText(QqFilter.spannableFilter(textView.getContext(), builder, content, fontHeight, null));
    }
}
