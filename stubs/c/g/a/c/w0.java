// Stand-in for Blankj utilcode ColorUtils under its obfuscated name c.g.a.c.w0 (a = getColor); extends
// com.blankj.utilcode.util.ColorUtils.
package c.g.a.c;

import com.blankj.utilcode.util.ColorUtils;

public class w0 extends ColorUtils {

    public static int a(int colorRes) {
        return getColor(colorRes);
    }
}
