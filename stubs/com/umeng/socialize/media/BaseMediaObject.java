// Stand-in for the Umeng share media base (com.umeng.socialize.media.BaseMediaObject), not served by any registry.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String url;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
