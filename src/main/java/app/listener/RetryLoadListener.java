/*
 * Retry handler bound to one page number, fixed at construction. On retry it switches the fragment
 * to its loading state and then requests that same page again.
 */
package app.listener;

import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.widget.StatusLayout;

public final class RetryLoadListener implements StatusLayout.OnRetryListener {

    public final BaseListFragment fragment;
    public final int page;
    public RetryLoadListener(BaseListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        BaseListFragment baseListFragment = fragment;
        int page1 = page;
        baseListFragment.showLoading();
        baseListFragment.requestPage(page1);
    }
}
