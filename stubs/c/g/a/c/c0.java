// Stand-in for Blankj utilcode ArrayUtils under its obfuscated name c.g.a.c.c0 (K = asList), served by no Java
// registry.
package c.g.a.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class c0 {

    private c0() {
    }

    @SafeVarargs
    public static <T> List<T> K(T... array) {
        return array == null ? new ArrayList<>() : Arrays.asList(array);
    }
}
