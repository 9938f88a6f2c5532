// Stand-in for Blankj utilcode ClipboardUtils under its obfuscated name c.g.a.c.s0 (d = copyText); extends
// com.blankj.utilcode.util.ClipboardUtils.
package c.g.a.c;

import com.blankj.utilcode.util.ClipboardUtils;

public class s0 extends ClipboardUtils {

    public static void d(CharSequence text) {
        copyText(text);
    }
}
