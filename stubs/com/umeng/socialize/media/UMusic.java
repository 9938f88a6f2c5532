// Stand-in for the Umeng share music (com.umeng.socialize.media.UMusic), not served by any registry.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }
}
