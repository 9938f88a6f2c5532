package app.ui.dialog;

import android.app.Activity;

/**
 * The loading dialog under the name the ad manager uses; the dialog itself is WaitDialog.
 */
public final class DialogBase {

    public static class Builder extends WaitDialog.Builder {

        public Builder(Activity activity) {
            super(activity);
        }
    }

    private DialogBase() {
    }
}
