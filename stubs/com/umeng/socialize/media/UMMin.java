// Stand-in for the Umeng share WeChat mini program (com.umeng.socialize.media.UMMin), not served by any registry.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public UMMin(String url) {
        super(url);
    }
}
