/*
 * Static pass-throughs that return the ints from o4.i() and o4.g(); the private constructor blocks
 * instances.
 */
package app.util;

import c.g.a.c.o4;

/**
 * Screen size in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return o4.i();
    }

    public static int getScreenHeight() {
        return o4.g();
    }
}
