package com.bridato.shortvideo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import c.g.a.c.r1;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.BrowserFragment;
import com.bridato.shortvideo.widget.BrowserView;

import org.aspectj.lang.JoinPoint;

/**
 * 浏览器界面
 *
 * Shows the title in the title bar and hosts a BrowserFragment that loads the URL.
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_TITLE = "title";

    public static void start(Context context, String url, String title) {
        openUrl(context, url, title, null);
    }

    /**
     * Body of start. An empty URL opens nothing.
     */
    public static void openUrl(Context context, String url, String title, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reloads the page shown by the hosted fragment.
     */
    public static void reloadPage(BrowserActivity activity) {
        BrowserView browserView = activity.findViewById(R.id.wv_browser_view);
        if (browserView != null) {
            browserView.reload();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        // An empty title stays empty until the page reports its own (see BrowserView.ChromeClient).
        String title = getStringExtra(INTENT_KEY_TITLE);
        setTitle(title == null ? "" : title);
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            r1.a(getSupportFragmentManager(), BrowserFragment.newInstance(getStringExtra(INTENT_KEY_URL)), R.id.fl_container);
        }
    }

    /**
     * Holds the activity for the listeners built around it.
     */
    public static final class Owner {

        public final BrowserActivity this$0;

        public Owner(BrowserActivity activity) {
            this.this$0 = activity;
        }
    }
}
