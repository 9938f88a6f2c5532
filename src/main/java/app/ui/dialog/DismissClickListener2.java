/*
 * Click listener that only calls m() on the NewUserRewardDialog it was given at construction, and
 * holds no other state.
 */
package app.ui.dialog;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final NewUserRewardDialogs.NewUserRewardDialog dialog;
    public DismissClickListener2(NewUserRewardDialogs.NewUserRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.m();
    }
}
