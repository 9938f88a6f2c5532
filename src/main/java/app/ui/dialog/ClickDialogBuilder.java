package app.ui.dialog;

import android.content.Context;

import com.bridato.shortvideo.R;

/**
 * A plain common dialog whose buttons both close it.
 */
public final class ClickDialogBuilder extends CommonDialog.Builder<ClickDialogBuilder> {

    public ClickDialogBuilder(Context context) {
        super(context);
        Y(new DialogCloseClickListener(this), R.id.tv_ui_cancel, R.id.tv_ui_confirm);
    }
}
