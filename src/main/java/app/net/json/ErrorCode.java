/*
 * Numeric response error codes, plus a serializable holder for a code, a message and display text.
 */
package app.net.json;

import java.io.Serializable;

public class ErrorCode implements Serializable {
    public static final int UNAUTHORIZED = 401;
    public static final int ACCOUNT_BLOCKED = 402;
    public static final int FAILED = 500;
    public static final int USER_NOT_EXIST = 100105;
    public static final int ENCRYPT_ERROR = 100108;
    public static final int MULTI_LOGIN = 100999;
    public static final int ENERGY_LACK = 100109;
    public int code;
    public String message;
    public String display;

    /**
     * Returns true for 401, 402, 100105 and 100999, and false for any other code, including 500,
     * 100108 and 100109.
     */
    public static boolean needLogin(int code) {
        return code == UNAUTHORIZED || code == USER_NOT_EXIST || code == MULTI_LOGIN || code == ACCOUNT_BLOCKED;
    }
}
