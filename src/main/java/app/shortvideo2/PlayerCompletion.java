/*
 * A listener for a message dialog tied to a player: confirming calls the player view's
 * onCompletion with the stored MediaPlayer, and cancelling defers to MessageDialogHelper.onCancel.
 */
package app.shortvideo2;

import android.media.MediaPlayer;

import app.ui.dialog.MessageDialog;
import app.ui.dialog.MessageDialogHelper;

import com.bridato.shortvideo.widget.PlayerView;
import com.hjq.base.BaseDialog;

public final class PlayerCompletion implements MessageDialog.MessageDialogListener {
    public PlayerCompletion(PlayerView playerView, MediaPlayer mediaPlayer) {
        this.playerView = playerView;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        MessageDialogHelper.onCancel(this, baseDialog);
    }

    @Override 
    public final void onConfirm(BaseDialog baseDialog) {
        this.playerView.onCompletion(this.mediaPlayer);
    }

    /**
     * Both are set once by the constructor and are what onConfirm passes on.
     */
    public final PlayerView playerView;
    public final MediaPlayer mediaPlayer;
}
