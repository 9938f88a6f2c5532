// Stand-in for the XhsEmoticonsKeyboard EmoticonsKeyboardUtils (sj.keyboard), not served by any registry.
package sj.keyboard.utils;

import android.graphics.Paint;
import android.widget.TextView;

public final class EmoticonsKeyboardUtils {

    private EmoticonsKeyboardUtils() {
    }

    /** Height of one line of the text view's font, in pixels. */
    public static int getFontHeight(TextView textView) {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }
}
