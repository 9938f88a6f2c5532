// Stand-in for the Umeng share QQ mini program (com.umeng.socialize.media.UMQQMini), not served by any registry.
package com.umeng.socialize.media;

public class UMQQMini extends BaseMediaObject {
    public UMQQMini(String url) {
        super(url);
    }
}
