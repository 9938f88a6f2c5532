/*
 * Handles its deep link by calling IntentRouter.openMyBill; the URI kept by the constructor is
 * never read.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.IntentRouter;
import app.scheme.SchemeHandler;

public class MyBillAction implements SchemeHandler {

    private Uri uri;

    public MyBillAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        IntentRouter.openMyBill();
    }
}
