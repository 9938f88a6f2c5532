// Stand-in for the AnyLayer animation styles of the hjq widget library (obfuscated c.r.d.a.f.a_2), not served by any registry.
package c.r.d.a.f;

public final class a_2 {
    private a_2() {
    }

    /** How a dialog layer appears and disappears. */
    public enum f_2 {
        /** Fades in and out. */
        ALPHA
    }
}
