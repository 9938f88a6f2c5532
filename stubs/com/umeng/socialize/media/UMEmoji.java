// Stand-in for the Umeng share emoji (com.umeng.socialize.media.UMEmoji), not served by any registry.
package com.umeng.socialize.media;

public class UMEmoji extends BaseMediaObject {
    public UMEmoji(String url) {
        super(url);
    }
}
