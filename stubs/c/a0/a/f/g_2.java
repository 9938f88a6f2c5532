// Stand-in for the RxEasyHttp SimpleCallBack<T> (com.zhouyou.http.callback), called by its obfuscated name
// c.a0.a.f.g_2; not served by any registry. The callback that callers create (d = onError, f = onSuccess).
package c.a0.a.f;

public abstract class g_2<T> extends a_2<T> {
}
