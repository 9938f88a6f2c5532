// Stand-in for Blankj utilcode CollectionUtils under its obfuscated name c.g.a.c.v0 (t = isNotEmpty, r = isEmpty,
// as the call sites use them); extends com.blankj.utilcode.util.CollectionUtils.
package c.g.a.c;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.Collection;

public class v0 extends CollectionUtils {

    public static boolean t(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static boolean r(Collection<?> collection) {
        return isEmpty(collection);
    }
}
