/*
 * Builds a prompt from the dialog_action layout. Its close view gets a DialogDismissClickListener
 * built on this builder, and its action view reports to onClick, which runs an optional Runnable.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.bridato.shortvideo.R;

/**
 * Invite prompt: the action button closes the dialog and then runs the action; the close
 * button only closes it.
 */
public final class ActionDialog {

    public static final class ActionDialogBuilder extends AppDialog.Builder<ActionDialogBuilder> {

        private Runnable onActionClick;

        public ActionDialogBuilder(Context context) {
            super(context);
            D(R.layout.dialog_action);
            findViewById(R.id.tv_action_close).setOnClickListener(new DialogDismissClickListener(this));
            // onClick reacts only to tv_action_action, so the id passed here and the id compared
            // there must stay the same.
            F(R.id.tv_action_action);
        }

        public ActionDialogBuilder setOnActionClick(Runnable action) {
            onActionClick = action;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_action_action) {
                m();
                // The action is optional; without setOnActionClick the button only runs m().
                if (onActionClick != null) {
                    onActionClick.run();
                }
            }
        }
    }

    private ActionDialog() {
    }
}
