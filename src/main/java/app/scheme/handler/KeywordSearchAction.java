/*
 * Handles a search deep link by reading the keyWord query parameter, with exactly that
 * capitalisation, and passing it to IntentRouter.openSearchResultForKeyword.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class KeywordSearchAction implements SchemeHandler {

    private Uri uri;

    public KeywordSearchAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        // Stays empty when the URI or parameter is absent, and the results screen is still opened.
        String keyword = "";
        if (uri != null && uri.getQueryParameterNames() != null) {
            if (this.uri.getQueryParameterNames().contains("keyWord")) {
                keyword = this.uri.getQueryParameter("keyWord");
            }
        }
        IntentRouter.openSearchResultForKeyword(keyword);
    }
}
