package c.d.a.a;

import java.util.HashMap;

import app.common.IntentRouter;

/**
 * App-internal helpers called under this obfuscated name: a linear interpolation step, a one-entry HashMap, and
 * "go to login".
 */
public final class a_2 {

    private a_2() {
    }

    /** (a - b) * c + d: with a = next key, b = d = current key and c = progress, the value between the keys. */
    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** A new HashMap holding the single entry key -> value. */
    public static <K, V> HashMap<K, V> K0(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Opens the login screen. */
    public static void R0() {
        IntentRouter.openLogin();
    }
}
