/*
 * BaseDialog callback that, when b runs, calls HomeSmallVideoFragment.setDismissed with false on
 * the fragment that the owning DialogCallback returns.
 */
package app.ui.callback;

import com.bridato.shortvideo.ui.fragment.HomeSmallVideoFragment;
import com.bridato.shortvideo.ui.fragment.HomeSmallVideoFragment.DialogCallback;
import com.hjq.base.BaseDialog;

public final class HomeVideoDismissListener implements BaseDialog.k_2 {
    public final DialogCallback owner;

    public HomeVideoDismissListener(DialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void b(BaseDialog baseDialog) {
        HomeSmallVideoFragment.setDismissed(this.owner.getFragment(), false);
    }
}
