// Stand-in for the Umeng share video (com.umeng.socialize.media.UMVideo), not served by any registry.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
