/*
 * Handles its deep link by calling IntentRouter.openPublishQuestion for a logged-in user;
 * otherwise it opens login and shows a please-login toast.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.moderation.UserSession;
import app.scheme.SchemeHandler;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;

public class LoginGatedAction implements SchemeHandler {

    private Uri uri;

    public LoginGatedAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        if (UserSession.getInstance().isLoggedIn()) {
            IntentRouter.openPublishQuestion();
        } else {
            IntentRouter.openLogin();
            // The toast is what tells the user why the login screen appeared instead of the
            // requested one.
            ToastUtils.showShort(StringUtils.getString(R.string.please_login));
        }
    }
}
