package app.share;

/**
 * Default bodies of the share and sign-in callbacks; readable form of {@link i_2}.
 */
public final class PlatformCallbackStubs extends i_2 {
    private PlatformCallbackStubs() {
    }

    /** Default body of the sign-in start callback: nothing to do. */
    public static void onPlatformComplete(f_2.d_2 listener, SharePlatform platform) {
    }
}
