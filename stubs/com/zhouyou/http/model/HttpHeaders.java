// Stand-in for the RxEasyHttp HttpHeaders (com.zhouyou.http.model), not served by any registry.
// An ordered name -> value map of request headers; the c.a0.a.b_2 client sends it with every request.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void remove(String key) {
        headersMap.remove(key);
    }
}
