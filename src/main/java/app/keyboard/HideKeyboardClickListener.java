/*
 * Click listener that passes the stored activity's currently focused view to its P method on every
 * click.
 */
package app.keyboard;

import android.view.View;

import com.hjq.base.BaseActivity;

public final class HideKeyboardClickListener implements android.view.View.OnClickListener {
    public final BaseActivity activity;

    public HideKeyboardClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // getCurrentFocus returns null when nothing has focus, and that null is passed on
        // unchanged.
        this.activity.P(this.activity.getCurrentFocus());
    }
}
