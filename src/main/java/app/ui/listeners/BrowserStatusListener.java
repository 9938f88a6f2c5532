/*
 * Retry handler for StatusLayout that reloads the page of the BrowserActivity held in the owner's
 * this$0 field; the StatusLayout argument is not used.
 */
package app.ui.listeners;

import com.bridato.shortvideo.ui.activity.BrowserActivity;
import com.bridato.shortvideo.widget.StatusLayout;

public final class BrowserStatusListener implements StatusLayout.OnRetryListener {
    public final BrowserActivity.Owner activityOwner;

    public BrowserStatusListener(BrowserActivity.Owner owner) {
        this.activityOwner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        BrowserActivity.reloadPage(this.activityOwner.this$0);
    }
}
