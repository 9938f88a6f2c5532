/*
 * Adapts a StatusLayout retry to the browser view client: each retry passes the same StatusLayout
 * to the owner's onHintRetry.
 */
package app.ui.callback;

import com.bridato.shortvideo.ui.fragment.BrowserFragment;
import com.bridato.shortvideo.widget.StatusLayout;

public final class BrowserRetryListener implements StatusLayout.OnRetryListener {
    public final BrowserFragment.BrowserViewClient owner;

    /**
     * A null owner is accepted here but makes onRetry throw NullPointerException.
     */
    public BrowserRetryListener(BrowserFragment.BrowserViewClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        this.owner.onHintRetry(statusLayout);
    }
}
