package app.net.error;

/**
 * A failed request as the app's HTTP callbacks see it: the EasyHttp ApiException's message, with the
 * ApiException (and its code) as the cause.
 */
public class HttpError extends Exception {

    public HttpError(c.a0.a.h.a_2 error) {
        super(error != null ? error.getMessage() : null, error);
    }
}
