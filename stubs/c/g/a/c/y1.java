// Stand-in for Blankj utilcode LogUtils under its obfuscated name c.g.a.c.y1, served by no Java registry.
// Writes to logcat: l = verbose, m/o = debug, p = info, G = warn, F = error, each (tag, contents...).
// y() = getConfig(); Config.D(bool) = log switch, Config.O(bool) = console switch: with either off nothing is logged.
package c.g.a.c;

import android.util.Log;

public final class y1 {

    private static final Config CONFIG = new Config();

    private y1() {
    }

    public static Config y() {
        return CONFIG;
    }

    public static void l(String tag, Object... contents) {
        log(Log.VERBOSE, tag, contents);
    }

    public static void m(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void o(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void p(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void G(String tag, Object... contents) {
        log(Log.WARN, tag, contents);
    }

    public static void F(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    builder.append(' ');
                }
                builder.append(contents[i]);
            }
        }
        Log.println(priority, tag == null ? "" : tag, builder.toString());
    }

    public static final class Config {

        private boolean logSwitch = true;
        private boolean consoleSwitch = true;

        private Config() {
        }

        /** setLogSwitch. */
        public Config D(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        /** setConsoleSwitch. */
        public Config O(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }
    }
}
