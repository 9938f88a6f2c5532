/*
 * Handles its deep link by calling IntentRouter.openMain with whatever activity is currently on
 * top; the stored URI is never read.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;
import com.blankj.utilcode.util.ActivityUtils;

public class CurrentActivityNavAction implements SchemeHandler {

    private Uri uri;

    public CurrentActivityNavAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        IntentRouter.openMain(ActivityUtils.getTopActivity());
    }
}
