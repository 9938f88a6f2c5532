package app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platforms the app signs in with and shares to. The obfuscated name {@link c_2} is the same
 * type: every constant is a c_2, so callers of either name get the same objects.
 */
public class SharePlatform {
    public static final c_2 QQ = new c_2(SHARE_MEDIA.QQ);
    public static final c_2 WECHAT = new c_2(SHARE_MEDIA.WEIXIN);
    public static final c_2 CIRCLE = new c_2(SHARE_MEDIA.WEIXIN_CIRCLE);
    public static final c_2 QZONE = new c_2(SHARE_MEDIA.QZONE);

    private final SHARE_MEDIA thirdParty;

    SharePlatform(SHARE_MEDIA thirdParty) {
        this.thirdParty = thirdParty;
    }

    /** The Umeng platform behind this one. */
    SHARE_MEDIA getThirdParty() {
        return thirdParty;
    }
}
