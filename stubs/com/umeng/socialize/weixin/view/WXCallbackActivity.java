// Stand-in for the Umeng WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity), not served by
// any registry: the screen WeChat returns to; with no WeChat client behind it there is nothing to hand on, so it
// closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
