// Stand-in for RxEasyHttp's GetRequest (com.zhouyou.http.request), called by its obfuscated name
// c.a0.a.l.f_2; not served by any registry. Params go in the query string.
package c.a0.a.l;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class f_2 extends BaseRequest<f_2> {

    public f_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder buildRequest() {
        HttpUrl.Builder urlBuilder = urlBuilder();
        for (Map.Entry<String, String> param : allParams().entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }

    /** execute(CallBack) */
    public <T> Disposable U(c.a0.a.f.a_2<T> callback) {
        return execute(callback);
    }
}
