/*
 * Handles a web-page deep link by reading the url and title query parameters and passing them to
 * IntentRouter.openBrowser.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class WebPageAction implements SchemeHandler {

    private Uri uri;

    public WebPageAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        String url = "", title = "";
        if (uri != null && uri.getQueryParameterNames() != null) {
            if (this.uri.getQueryParameterNames().contains("url")) {
                url = this.uri.getQueryParameter("url");
            }
            if (this.uri.getQueryParameterNames().contains("title")) {
                title = this.uri.getQueryParameter("title");
            }
        }
        // The argument order is title first, then url; either may be an empty string when its
        // parameter is absent.
        IntentRouter.openBrowser(title, url);
    }
}
