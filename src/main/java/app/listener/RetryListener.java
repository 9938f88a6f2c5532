/*
 * When the status layout's retry is tapped, this requests page 1 from the fragment directly,
 * without calling showLoading first as RetryLoadListener does.
 */
package app.listener;

import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.widget.StatusLayout;

public final class RetryListener implements StatusLayout.OnRetryListener {

    public final BaseListFragment fragment;
    public RetryListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        fragment.requestPage(1);
    }
}
