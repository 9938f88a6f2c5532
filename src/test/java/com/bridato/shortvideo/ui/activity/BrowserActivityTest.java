/*
 * Opens AboutActivity, clicks its user protocol link and waits up to 10 s for BrowserActivity to
 * be on top. Each test then calls the WebView's client by hand and reads the StatusLayout hint and
 * the next started activity. openProtocol, the entry point for all three tests, agrees to the
 * privacy terms first.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;
import com.bridato.shortvideo.widget.BrowserView;
import com.bridato.shortvideo.widget.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A protocol link of the About screen opens the in-app browser, which loads the page, offers
 * a retry when the load fails and opens followed web links in a new browser. Robolectric's
 * WebView has no engine: the test plays the engine's part by calling the page client.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends AppTestBase {

    /**
     * The URL that the protocol link is expected to load; the client's page callbacks are called
     * with it.
     */
    private static final String PAGE = "http://legal.example/user_protocol.html";

    private static BrowserActivity openProtocol() {
        agreePrivacy();
        AboutActivity about = launch(AboutActivity.class, new Intent(app(), AboutActivity.class));
        about.findViewById(R.id.tv_user_protocol).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof BrowserActivity, 10_000));
        return (BrowserActivity) topActivity();
    }

    @Test
    public void protocolLinkLoadsPageInBrowser() {
        BrowserActivity browser = openProtocol();
        // The shown texts under the decor view must include the protocol's title text.
        assertTrue(Screen.text(browser.getWindow().getDecorView(), "用户协议") != null);
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        ShadowWebView engine = shadowOf(web);
        assertEquals(PAGE, engine.getLastLoadedUrl());
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        // No page has finished yet, so the hint still shows its loading state.
        assertTrue("loading is shown", status.isShowing());

        engine.getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(status.isShowing());
    }

    @Test
    public void failedLoadOffersRetry() {
        BrowserActivity browser = openProtocol();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A host-lookup error for PAGE stands for the failed load; idling the main looper runs
        // what the client posted before the hint is read.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        ShadowLooper.idleMainLooper();
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        assertTrue(status.isShowing());
        TextView hint = status.findViewById(R.id.iv_status_text);
        assertEquals(browser.getString(R.string.status_layout_error_request), hint.getText().toString());
        View retry = status.findViewById(R.id.iv_status_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // Retry must call reload on the WebView exactly once; finishing the page by hand then
        // hides the hint.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageFinished(web, PAGE);
        assertFalse(status.isShowing());
    }

    @Test
    public void webLinksOpenInNewBrowserOthersAreDropped() {
        BrowserActivity browser = openProtocol();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The scheme is in capitals, yet the client still treats it as a web link: it returns true
        // and starts a BrowserActivity with the URL in its url extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "HTTPS://example.com/next"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HTTPS://example.com/next", next.getStringExtra("url"));

        // Other schemes, or no scheme, are consumed too (true), but they start nothing, so no
        // further activity start is recorded.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
        assertTrue(client.shouldOverrideUrlLoading(web, "no-scheme"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
