// Stand-in for the RxEasyHttp SerializableDiskConverter (com.zhouyou.http.cache.converter), called by its
// obfuscated name c.a0.a.e.b.c_2; not served by any registry. Only handed to the config chain
// (b_2.M): no request of the app uses the response cache, so the client keeps it and caches nothing.
package c.a0.a.e.b;

public class c_2 {
}
