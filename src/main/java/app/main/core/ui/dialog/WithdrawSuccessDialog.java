/*
 * Shows the withdrawal-success dialog: the Builder fills the amount text from a string resource
 * and, on a confirm click, calls m() and then the optional action.
 */
package app.main.core.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.dialog.AppDialog;

import com.bridato.shortvideo.R;

/**
 * Tells that a withdrawal went through; its button closes the dialog and runs the action.
 */
public final class WithdrawSuccessDialog {

    public static final class Builder extends AppDialog.Builder<Builder> {

        private final Runnable action;

        /**
         * amount is formatted as the argument of dialog_withdraw_success_amount; action may be
         * null, and is then simply skipped on confirm.
         */
        public Builder(Context context, int amount, Runnable action) {
            super(context);
            this.action = action;
            D(R.layout.dialog_withdraw_success);
            TextView amountView = findViewById(R.id.tv_withdraw_success_amount);
            amountView.setText(getString(R.string.dialog_withdraw_success_amount, amount));
        }

        @Override
        public void onClick(View v) {
            // Clicks on any other view are ignored; m() is called before the action runs.
            if (v.getId() == R.id.tv_ui_confirm) {
                m();
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    /**
     * Not instantiable; only the nested Builder is used.
     */
    private WithdrawSuccessDialog() {
    }
}
