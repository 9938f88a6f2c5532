/*
 * Handles a category deep link by reading the categoryId and categoryName query parameters and
 * passing them to IntentRouter.openStudyDetail.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class CategoryAction implements SchemeHandler {

    private Uri uri;

    public CategoryAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        // Both values stay empty strings when the URI is null or lacks the parameter, so the
        // screen still opens without a category.
        String categoryId = "", categoryName = "";
        if (uri != null && uri.getQueryParameterNames() != null) {
            if (this.uri.getQueryParameterNames().contains("categoryId")) {
                categoryId = this.uri.getQueryParameter("categoryId");
            }
            if (this.uri.getQueryParameterNames().contains("categoryName")) {
                categoryName = this.uri.getQueryParameter("categoryName");
            }
        }
        IntentRouter.openStudyDetail(categoryId, categoryName);
    }
}
