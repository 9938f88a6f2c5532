package app.tracking;

/**
 * LogMode is an enum representing modes of logging.
 */
public enum LogMode {
    L0(0),

    L1(1);

    /**
     * Fixed integer per constant, returned by value(); L0 holds 0 and L1 holds 1.
     */
    public final int code;

    /**
     * Constructor to initialize the LogMode with a specific code.
     *
     * @param code The integer code for the log mode.
     */
    LogMode(int code) {
        this.code = code;
    }

    /**
     * Returns the integer code of the log mode.
     *
     * @return The integer value for the log mode.
     */
    public int value() {
        return code;
    }
}
