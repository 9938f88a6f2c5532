/*
 * Handles its deep link by calling IntentRouter.openSearch; it takes no URI.
 */
package app.scheme.handler;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class SearchAction implements SchemeHandler {

    @Override
    public void handleScheme(int originScene, int schemeType) {
        IntentRouter.openSearch();
    }
}
