package app.share;

/**
 * Share callback; readable form of {@link h_2}.
 */
public interface ShareActionHelper extends h_2 {

    /** Readable name of {@link h_2.b_2}. */
    interface ShareActionListener extends h_2.b_2 {
    }
}
