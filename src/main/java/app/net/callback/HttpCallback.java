package app.net.callback;

import app.net.error.HttpError;

/**
 * The app's request callback over the EasyHttp SimpleCallBack. The answer body goes to onSuccess; a
 * failure goes through the three error hooks in turn (onError, then onFail, then onFailure), so whichever
 * one a caller overrides receives it.
 */
public abstract class HttpCallback<T> extends c.a0.a.f.g_2<T> {

    public abstract void onSuccess(T data);

    public void onError(HttpError error) {
        onFail(error);
    }

    public void onFail(HttpError error) {
        onFailure(error);
    }

    public void onFailure(HttpError error) {
    }

    @Override
    public void d(c.a0.a.h.a_2 e) {
        onError(new HttpError(e));
    }

    @Override
    public void f(T t) {
        onSuccess(t);
    }
}
