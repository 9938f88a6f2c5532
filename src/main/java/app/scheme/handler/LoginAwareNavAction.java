/*
 * Handles its deep link by calling IntentRouter.openInputInviteCode for a logged-in user and
 * IntentRouter.openLogin otherwise; the URI is never read.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.moderation.UserSession;
import app.scheme.SchemeHandler;

public class LoginAwareNavAction implements SchemeHandler {

    private Uri uri;

    public LoginAwareNavAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        if (UserSession.getInstance().isLoggedIn()) {
            IntentRouter.openInputInviteCode();
        } else {
            IntentRouter.openLogin();
        }
    }
}
