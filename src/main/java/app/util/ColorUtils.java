package app.util;

/**
 * App colours: the colour value of a colour resource.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int colorRes) {
        return com.blankj.utilcode.util.ColorUtils.getColor(colorRes);
    }
}
