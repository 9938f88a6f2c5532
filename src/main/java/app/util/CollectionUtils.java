/*
 * Static pass-throughs to the Blankj utilcode CollectionUtils, so callers can test collections
 * under an app package name; there a null collection counts as empty.
 */
package app.util;

import java.util.Collection;

/**
 * Null-safe emptiness tests for collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return com.blankj.utilcode.util.CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return com.blankj.utilcode.util.CollectionUtils.isNotEmpty(collection);
    }
}
