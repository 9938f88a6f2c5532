package app.share;

/**
 * Obfuscated name of {@link ShareActionHelper}: the share callback.
 */
public interface h_2 {

    /**
     * Share callback: b = shared, d = started, f = cancelled, a = failed. Only b has no default;
     * the others take the default bodies in {@link i_2}.
     */
    interface b_2 {
        default void a(c_2 platform, Throwable throwable) {
            i_2.b(this, platform, throwable);
        }

        void b(c_2 platform);

        default void d(c_2 platform) {
            i_2.c(this, platform);
        }

        default void f(c_2 platform) {
            i_2.a(this, platform);
        }
    }
}
