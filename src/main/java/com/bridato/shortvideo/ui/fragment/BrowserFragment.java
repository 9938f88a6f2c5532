/*
 * Hosts a WebView that loads the URL passed in its arguments, shows a loading state until the page
 * finishes, and shows an error state with a retry when loading fails. initView must run before
 * initData, because initData configures the browserView that initView looks up and loads through
 * it. A pull-to-refresh reaches U, which reloads the page. The inner client opens http and https
 * links in a new BrowserActivity instead of navigating in place.
 */
package com.bridato.shortvideo.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ui.callback.BrowserRetryListener;
import app.action.StatusHost;
import app.util.LogTag;
import app.util.TrackMethod;
import c.y.a.b.d.a.f_2;
import c.y.a.b.d.d.g_2;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.ui.activity.BrowserActivity;
import com.bridato.shortvideo.widget.BrowserView;
import com.bridato.shortvideo.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 浏览器片段
 *
 * 加载参数中传入的网页地址，支持下拉刷新。
 */
public final class BrowserFragment extends AppFragment<AppActivity>
        implements StatusHost, g_2 {

    /**
     * Argument key shared by newInstance, which writes it, and initData, which reads it.
     */
    private static final String URL_KEY = "url";

    @LogTag
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }


    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private BrowserView browserView;

    /**
     * Static accessor the inner client uses to reach the refresh layout.
     */
    public static SmartRefreshLayout getRefreshLayout(BrowserFragment fragment) {
        return fragment.refreshLayout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);

        // 绑定页面的生命周期
        browserView.setLifecycleOwner(this);
        // 设置下拉刷新监听
        refreshLayout.z(this);
    }

    @Override
    public void initData() {
        browserView.setBrowserViewClient(new BrowserViewClient());
        browserView.setBrowserChromeClient(new BrowserView.ChromeClient(browserView));
        // The URL is read back from the Bundle written in newInstance. showLoading comes after the
        // load starts, and onPageFinished hides it again.
        browserView.loadUrl(getStringArgument(URL_KEY));

        showLoading();
    }

    /**
     * This is the refresh callback registered in initView, and it only reloads. onPageFinished
     * deals with the refresh layout afterwards.
     */
    @Override
    public void U(@NonNull f_2 refreshLayout) {
        reloadChecked();
    }

    // 仅在网络可用时重新加载
    @TrackMethod
    private void reloadChecked() {
        browserView.reload();
    }


    public class BrowserViewClient extends BrowserView.ViewClient {

        private BrowserViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getRefreshLayout(BrowserFragment.this).s();
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry state is shown through post rather than directly inside the WebView
            // callback.
            post(() -> onErrorRetry());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This method always returns true, so the WebView never navigates by itself. An http
            // or https link (case ignored) opens a new BrowserActivity with an empty third
            // argument. A URL with no scheme, or with another scheme such as tel:, is dropped.
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) {
                return true;
            }
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    // 跳到另外一个 BrowserActivity;
                    BrowserActivity.start(getAttachActivity(), url, "");
                    break;
                default:
                    break;
            }
            return true;
        }

        private void onHintClick(StatusLayout hintView) {
            reloadChecked();
        }

        public void onHintRetry(StatusLayout hintLayout) {
            reloadChecked();
        }

        private void onErrorRetry() {
            showError(new BrowserRetryListener(this));
        }
    }
}
