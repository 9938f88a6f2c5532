// Stand-in for Blankj utilcode Utils under its obfuscated name c.g.a.c.m5 (a() = getApp, b(app) = init);
// one class set with com.blankj.utilcode.util.Utils, which it extends.
package c.g.a.c;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class m5 extends Utils {

    public static Application a() {
        return getApp();
    }

    public static void b(Application app) {
        init(app);
    }
}
