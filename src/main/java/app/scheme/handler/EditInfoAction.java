/*
 * Handles its deep link by calling IntentRouter.openEditInfo; it takes no URI.
 */
package app.scheme.handler;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class EditInfoAction implements SchemeHandler {

    @Override
    public void handleScheme(int originScene, int schemeType) {
        IntentRouter.openEditInfo();
    }
}
