// Stand-in for Blankj utilcode RomUtils under its obfuscated name c.g.a.c.f4 (f() = getRomInfo, RomInfo.d() =
// getName), served by no Java registry. The ROM name is the device manufacturer, lower case.
package c.g.a.c;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class f4 {

    private static RomInfo sInfo;

    private f4() {
    }

    public static synchronized RomInfo f() {
        if (sInfo == null) {
            String name = TextUtils.isEmpty(Build.MANUFACTURER) ? "unknown" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            sInfo = new RomInfo(name);
        }
        return sInfo;
    }

    public static final class RomInfo {

        private final String name;

        RomInfo(String name) {
            this.name = name;
        }

        /** getName(). */
        public String d() {
            return name;
        }
    }
}
