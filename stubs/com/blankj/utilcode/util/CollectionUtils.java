// Stand-in for Blankj utilcode (com.blankj.utilcode.util.CollectionUtils), served by no Java registry.
package com.blankj.utilcode.util;

import java.util.Collection;

public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
