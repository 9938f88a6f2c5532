package com.bridato.shortvideo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 浏览器控件
 *
 * A WebView with JavaScript and DOM storage on, that pauses, resumes and destroys itself with the
 * lifecycle owner it is bound to.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(@NonNull Context context) {
        super(context);
        initSettings();
    }

    public BrowserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BrowserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /**
     * 绑定生命周期：暂停、恢复和销毁跟随 owner
     */
    public void setLifecycleOwner(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                source.getLifecycle().removeObserver(this);
                release();
                break;
            default:
                break;
        }
    }

    private void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    public void setBrowserViewClient(@NonNull ViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(@NonNull ChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * Page client; the WebView's own callbacks hand the newer overloads
     * (shouldOverrideUrlLoading with a request, onReceivedError of the main frame) to the
     * string-based ones that subclasses override.
     */
    public static class ViewClient extends WebViewClient {
    }

    /**
     * Chrome client: a page title fills the title of the hosting screen when that screen has
     * none of its own.
     */
    public static class ChromeClient extends WebChromeClient {

        private final BrowserView browserView;

        public ChromeClient(@NonNull BrowserView view) {
            this.browserView = view;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Context context = browserView.getContext();
            if (context instanceof Activity && TextUtils.isEmpty(((Activity) context).getTitle())
                    && !TextUtils.isEmpty(title)) {
                ((Activity) context).setTitle(title);
            }
        }
    }
}
