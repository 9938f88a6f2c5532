/*
 * Adapts BaseDialog's show callback by passing the shown dialog, with the listener given at
 * construction, to RewardGuideDialog.RewardGuideBuilder.notifyShow.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Passes the reward-guide dialog's show event to its listener.
 */
public final class RewardShowListener implements BaseDialog.OnShowListener {

    public final RewardGuideDialog.RewardGuideListener listener;

    public RewardShowListener(RewardGuideDialog.RewardGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(BaseDialog dialog) {
        RewardGuideDialog.RewardGuideBuilder.notifyShow(listener, dialog);
    }
}
