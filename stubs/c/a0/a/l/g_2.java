// Stand-in for RxEasyHttp's PostRequest (com.zhouyou.http.request), called by its obfuscated name
// c.a0.a.l.g_2; not served by any registry. Params go as a form body; with upJson (c0) the body is the JSON
// text and any params go in the query string.
package c.a0.a.l;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class g_2 extends BaseRequest<g_2> {

    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");

    private String json;

    public g_2(String url) {
        super(url);
    }

    /** upJson(json) */
    public g_2 c0(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder buildRequest() {
        Map<String, String> all = allParams();
        if (json != null) {
            HttpUrl.Builder urlBuilder = urlBuilder();
            for (Map.Entry<String, String> param : all.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return new Request.Builder().url(urlBuilder.build()).post(RequestBody.create(JSON, json));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : all.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(urlBuilder().build()).post(form.build());
    }

    /** execute(CallBack) */
    public <T> Disposable m0(c.a0.a.f.a_2<T> callback) {
        return execute(callback);
    }
}
