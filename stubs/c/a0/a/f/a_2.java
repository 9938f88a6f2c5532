// Stand-in for the RxEasyHttp CallBack<T> (com.zhouyou.http.callback), called by its obfuscated name
// c.a0.a.f.a_2; not served by any registry. d = onError, f = onSuccess; both run on the main thread.
package c.a0.a.f;

public abstract class a_2<T> {

    /** onError: a network failure or an HTTP error status. */
    public abstract void d(c.a0.a.h.a_2 e);

    /** onSuccess: the answer body. */
    public abstract void f(T t);
}
