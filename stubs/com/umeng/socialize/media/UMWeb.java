// Stand-in for the Umeng share web page (com.umeng.socialize.media.UMWeb), not served by any registry.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
