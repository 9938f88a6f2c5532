// Stand-in for the RxEasyHttp HttpParams (com.zhouyou.http.model), not served by any registry.
// An ordered key -> value map of request parameters (query string for GET, form fields for POST).
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
