// Stand-in for the XhsEmoticonsKeyboard emoji display listener (sj.keyboard), not served by any registry:
// asked to display one emoticon code found in a text (start..end in the spannable).
package sj.keyboard.interfaces;

import android.content.Context;
import android.text.Spannable;

public interface EmojiDisplayListener {

    void onEmojiDisplay(Context context, Spannable spannable, String code, int fontSize, int start, int end);
}
