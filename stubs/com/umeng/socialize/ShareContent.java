// Stand-in for the Umeng share content (com.umeng.socialize.ShareContent), not served by any registry.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;

    /** 1 text, 2 image, 3 text and image, 4 music, 8 video, 16 web page, 32 emoji, 64 mini program. */
    public int getShareType() {
        if (mMedia instanceof UMWeb) {
            return 16;
        }
        if (mMedia instanceof UMMin || mMedia instanceof UMQQMini) {
            return 64;
        }
        if (mMedia instanceof UMEmoji) {
            return 32;
        }
        if (mMedia instanceof UMVideo) {
            return 8;
        }
        if (mMedia instanceof UMusic) {
            return 4;
        }
        if (mMedia instanceof UMImage) {
            return mText == null ? 2 : 3;
        }
        return 1;
    }
}
