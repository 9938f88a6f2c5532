// Stand-in for RxEasyHttp's BaseRequest (com.zhouyou.http.request), the common part of the obfuscated
// requests c.a0.a.l.f_2 (GET) and c.a0.a.l.g_2 (POST); not served by any registry. Builds the OkHttp request
// from base URL + path, the global headers and params and its own params, sends it on the io scheduler
// (retrying network failures as configured) and hands the answer body on the Android main thread.
package c.a0.a.l;

import c.a0.a.b_2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private long timeoutMillis;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** params(key, value) */
    public R C(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return self();
    }

    /** Timeout (ms) of this request, for connect, read and write alike. */
    public R q(long millis) {
        timeoutMillis = millis;
        return self();
    }

    /** The global params followed by this request's own. */
    protected Map<String, String> allParams() {
        LinkedHashMap<String, String> all = new LinkedHashMap<>(b_2.w().getCommonParams().urlParamsMap);
        all.putAll(params);
        return all;
    }

    protected HttpUrl.Builder urlBuilder() {
        return HttpUrl.get(b_2.w().resolveUrl(url)).newBuilder();
    }

    /** The OkHttp request, without the global headers. */
    protected abstract Request.Builder buildRequest();

    /** execute(Class): the answer body as an Observable, emitted on the main thread. */
    public <T> Observable<T> S(Class<T> clazz) {
        return send().map(clazz::cast);
    }

    /** execute(CallBack): the answer body goes to callback.f, a failure to callback.d, on the main thread. */
    @SuppressWarnings("unchecked")
    protected <T> Disposable execute(final c.a0.a.f.a_2<T> callback) {
        return send().subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String body) {
                if (callback != null) {
                    callback.f((T) body);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.d(toApiException(e));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private Observable<String> send() {
        return Observable.<String>create(emitter -> {
            int attempt = 0;
            while (true) {
                try {
                    Request.Builder builder = buildRequest();
                    for (Map.Entry<String, String> header : b_2.w().s().headersMap.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    Call call = b_2.w().newCall(builder.build(), timeoutMillis);
                    emitter.setCancellable(call::cancel);
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            throw new c.a0.a.h.a_2("HTTP " + response.code() + " " + response.message(), response.code());
                        }
                        String body = response.body() != null ? response.body().string() : "";
                        emitter.onNext(body);
                        emitter.onComplete();
                    }
                    return;
                } catch (IOException e) {
                    if (emitter.isDisposed() || attempt >= b_2.w().getRetryCount()) {
                        emitter.tryOnError(e);
                        return;
                    }
                    try {
                        Thread.sleep(b_2.w().getRetryDelay(attempt));
                    } catch (InterruptedException interrupted) {
                        emitter.tryOnError(e);
                        return;
                    }
                    attempt++;
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                    return;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static c.a0.a.h.a_2 toApiException(Throwable e) {
        if (e instanceof c.a0.a.h.a_2) {
            return (c.a0.a.h.a_2) e;
        }
        return new c.a0.a.h.a_2(e, c.a0.a.h.a_2.NETWORK_ERROR);
    }
}
