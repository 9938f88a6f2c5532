package app.tracking.core;

/**
 * Small helpers of the tracking package.
 */
public final class Utils {

    private Utils() {
    }

    public static final class TextUtils2 {

        private TextUtils2() {
        }

        /** True for null or "". */
        public static boolean isEmpty(String text) {
            return text == null || text.length() == 0;
        }
    }
}
