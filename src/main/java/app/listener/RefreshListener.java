/*
 * Bridges the refresh layout's pull-to-refresh callback to the held list fragment, whose
 * refreshFirstPage reloads the list from its first page.
 */
package app.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.bridato.shortvideo.base.BaseListFragment;

public final class RefreshListener implements OnRefreshListener {

    public final BaseListFragment fragment;
    public RefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        fragment.refreshFirstPage();
    }
}
