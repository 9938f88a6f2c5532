// Stand-in for the XhsEmoticonsKeyboard QQ emoticon filter (sj.keyboard), not served by any registry. Finds the
// bracketed emoticon codes ("[name]") of the text in the spannable and hands each to the display listener.
// The library's emoticon pictures are not part of this project, so without a listener the codes stay as text.
package sj.keyboard.emoji.common.filter;

import android.content.Context;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmojiDisplayListener;

public final class QqFilter {

    private static final Pattern EMOTICON = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]");

    private QqFilter() {
    }

    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int fontSize,
                                            EmojiDisplayListener listener) {
        if (text == null || listener == null) {
            return spannable;
        }
        String source = spannable.toString();
        int offset = source.indexOf(text.toString());
        if (offset < 0) {
            return spannable;
        }
        Matcher matcher = EMOTICON.matcher(text);
        while (matcher.find()) {
            listener.onEmojiDisplay(context, spannable, matcher.group(), fontSize,
                    offset + matcher.start(), offset + matcher.end());
        }
        return spannable;
    }
}
