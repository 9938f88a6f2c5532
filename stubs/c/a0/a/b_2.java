// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou.http.EasyHttp), called by its obfuscated name c.a0.a.b_2;
// not served by any registry. Holds the global config (OkHttp client, base URL, timeouts, retries, global
// headers and params) and creates the GET (m) and POST (H) requests, which send through OkHttp 3.
package c.a0.a;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;

public final class b_2 {

    private static volatile b_2 instance;
    private static Context context;

    private OkHttpClient baseClient;
    private OkHttpClient client;
    private String logTag = "EasyHttp";
    private boolean debug;
    private Proxy proxy;
    private String baseUrl;
    private long readTimeout = 60000;
    private long writeTimeout = 60000;
    private long connectTimeout = 60000;
    private int retryCount = 3;
    private int retryDelay = 500;
    private int retryIncreaseDelay = 0;
    private c.a0.a.e.b.c_2 diskConverter;
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private Converter.Factory converterFactory;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private b_2() {
    }

    /** init(Application) */
    public static void G(Application application) {
        Context app = application.getApplicationContext();
        // a new application is a new process: the old one's config (headers with its token) is gone
        if (context != null && context != app) {
            instance = null;
        }
        context = app;
    }

    /** getInstance() */
    public static b_2 w() {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    instance = new b_2();
                }
            }
        }
        return instance;
    }

    /** get(url) */
    public static c.a0.a.l.f_2 m(String url) {
        return new c.a0.a.l.f_2(url);
    }

    /** post(url) */
    public static c.a0.a.l.g_2 H(String url) {
        return new c.a0.a.l.g_2(url);
    }

    /** cancelSubscription(Disposable) */
    public static void g(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** setOkclient */
    public synchronized b_2 Z(OkHttpClient okHttpClient) {
        baseClient = okHttpClient;
        client = null;
        return this;
    }

    /** debug(tag, isPrintException): logs each request and answer line under the tag. */
    public synchronized b_2 k(String tag, boolean enable) {
        logTag = tag;
        debug = enable;
        client = null;
        return this;
    }

    /** setOkproxy */
    public synchronized b_2 b0(Proxy p) {
        proxy = p;
        client = null;
        return this;
    }

    /** setBaseUrl */
    public b_2 K(String url) {
        baseUrl = url;
        return this;
    }

    /** setReadTimeOut (ms) */
    public synchronized b_2 c0(long millis) {
        readTimeout = millis;
        client = null;
        return this;
    }

    /** setWriteTimeOut (ms) */
    public synchronized b_2 g0(long millis) {
        writeTimeout = millis;
        client = null;
        return this;
    }

    /** setConnectTimeout (ms) */
    public synchronized b_2 V(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    /** setRetryCount: how many times a request that failed on the network is sent again. */
    public b_2 d0(int count) {
        retryCount = count;
        return this;
    }

    /** setRetryDelay (ms) before the first retry */
    public b_2 e0(int millis) {
        retryDelay = millis;
        return this;
    }

    /** setRetryIncreaseDelay (ms) added for each further retry */
    public b_2 f0(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    /** setCacheDiskConverter (kept; no request uses the response cache) */
    public b_2 M(c.a0.a.e.b.c_2 converter) {
        diskConverter = converter;
        return this;
    }

    /** setCacheMaxSize (kept; no request uses the response cache) */
    public b_2 N(long maxSize) {
        cacheMaxSize = maxSize;
        return this;
    }

    /** setCacheVersion (kept; no request uses the response cache) */
    public b_2 Q(int version) {
        cacheVersion = version;
        return this;
    }

    /** setCertificates(): the platform's default trust store is used. */
    public b_2 U() {
        return this;
    }

    /** addCommonHeaders */
    public b_2 b(HttpHeaders headers) {
        if (headers != null) {
            commonHeaders.headersMap.putAll(headers.headersMap);
        }
        return this;
    }

    /** addCommonParams */
    public b_2 c(HttpParams params) {
        if (params != null) {
            commonParams.urlParamsMap.putAll(params.urlParamsMap);
        }
        return this;
    }

    /** addConverterFactory (kept; answers are handed on as the body text) */
    public b_2 d(Converter.Factory factory) {
        converterFactory = factory;
        return this;
    }

    /** getCommonHeaders: the live global headers, read again for every request. */
    public HttpHeaders s() {
        return commonHeaders;
    }

    // ---- used by the requests (c.a0.a.l) ----

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay(int attempt) {
        return retryDelay + (long) retryIncreaseDelay * attempt;
    }

    /** Base URL + path; a full http(s) URL is used as it is. */
    public String resolveUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = baseUrl == null ? "" : baseUrl;
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.isEmpty() && !base.endsWith("/") && !url.isEmpty() && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    /** Sends one request and waits for its answer; timeoutMillis > 0 overrides the global timeouts. */
    public Call newCall(Request request, long timeoutMillis) {
        OkHttpClient c = client();
        if (timeoutMillis > 0) {
            c = c.newBuilder()
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        return c.newCall(request);
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = baseClient != null ? baseClient.newBuilder() : new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            if (proxy != null) {
                builder.proxy(proxy);
            }
            if (debug) {
                final String tag = logTag;
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    Log.d(tag, "--> " + request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    Log.d(tag, "<-- " + response.code() + " " + request.url());
                    return response;
                });
            }
            client = builder.build();
        }
        return client;
    }
}
