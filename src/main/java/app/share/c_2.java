package app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Obfuscated name of {@link SharePlatform}: the class of its constants (c_2.WECHAT is
 * SharePlatform.WECHAT).
 */
public final class c_2 extends SharePlatform {
    c_2(SHARE_MEDIA thirdParty) {
        super(thirdParty);
    }
}
