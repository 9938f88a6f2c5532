// Stand-in for the RxEasyHttp ApiException (com.zhouyou.http.exception), called by its obfuscated name
// c.a0.a.h.a_2; not served by any registry. Carries the HTTP status, or NETWORK_ERROR for an I/O failure.
package c.a0.a.h;

public class a_2 extends Exception {

    /** Code for a request that got no HTTP answer (connection, timeout, I/O). */
    public static final int NETWORK_ERROR = -1;

    private final int code;

    public a_2(Throwable cause, int code) {
        super(cause != null ? cause.getMessage() : null, cause);
        this.code = code;
    }

    public a_2(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
