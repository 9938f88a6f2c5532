/*
 * Base fragment for paged lists. z0 wires a status layout, a SmartRefreshLayout and a
 * subclass-provided RecyclerView and BaseListAdapter, then optionally requests page 1. requestPage
 * records the page as the latest request and asks the subclass for an Observable. It drops any
 * result whose page is no longer the latest, and on the main thread hands the rest to
 * handleResult. handleResult either replaces the list (page 1) or appends to it, and decides
 * whether more pages remain by comparing the result size with getEffectivePageSize. Subscriptions
 * are held through weak references and disposed in onDestroy.
 */
package com.bridato.shortvideo.base;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.action.StatusHost;
import com.blankj.utilcode.util.CollectionUtils;
import app.recycler.multitype.b_2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<A extends AppActivity, T extends b_2>
        extends AppFragment<A>
        implements StatusHost {

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 20;

    public BaseListAdapter<T> adapter;
    public RecyclerView recyclerView;
    /**
     * Latest page asked for; results for any other page are filtered out against it.
     */
    public int requestPage;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Subtracted from pageSize when isAdjustPageSize returns true.
     */
    private int loadMoreOffset = 5;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    public View contentView;
    /**
     * Weak references, so this list does not by itself keep subscriptions alive; entries are never
     * removed, only disposed in onDestroy.
     */
    private List<WeakReference<Disposable>> disposables = new ArrayList<>();

    @LayoutRes
    public abstract int getContentLayoutId();

    @Nullable
    public abstract Observable<Result<List<T>>> requestData(int pageNo);

    public abstract BaseListAdapter<T> createAdapter();

    @Nullable
    public abstract RecyclerView createRecyclerView();

    public boolean isAdjustPageSize() {
        return true;
    }

    public boolean isLoadMoreEndShown() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isAutoLoadFirstPage() {
        return true;
    }

    private void loadNextPage() {
        // The next page comes from the adapter's counter, not from requestPage: after page 1 is
        // set the counter is 1, so this asks for page 2.
        requestPage(adapter.getCurrentPage() + 1);
    }

    @Override
    public int x0() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void y0() {

    }

    @Override
    public void z0() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.srl_layout);
        ViewStub baseContentStub = findViewById(R.id.base_content_stub);
        final int layoutId = getContentLayoutId();
        // A layout id of 0 or less leaves the stub uninflated and contentView null.
        if (layoutId > 0) {
            baseContentStub.setLayoutResource(layoutId);
            contentView = baseContentStub.inflate();
        }
        refreshLayout.j0(isRefreshEnabled());
        refreshLayout.Q(false);
        refreshLayout.z(layout -> refreshFirstPage());

        adapter = createAdapter();
        recyclerView = createRecyclerView();
        // The load-more hooks are only installed when both pieces exist; with a null adapter,
        // requestPage later just clears the refresh and loading state.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
            adapter.e0().G(isLoadMoreEnabled());
            adapter.e0().a(() -> loadNextPage());
        }

        if (isAutoLoadFirstPage()) {
            showLoading();
            requestPage(FIRST_PAGE);
        }
    }

    public int getEffectivePageSize() {
        if (!isAdjustPageSize()) {
            return pageSize;
        }
        final int adjustedPageSize = pageSize - loadMoreOffset;
        // With the defaults, 20 - 5 = 15 is used; a pageSize of 15 would give 10, which is not
        // above 10, so 15 itself is kept.
        return adjustedPageSize > 10 ? adjustedPageSize : pageSize;
    }

    public void refreshFirstPage() {
        requestPage(FIRST_PAGE);
    }

    public void requestPage(final int page) {
        if (adapter == null) {
            finishRefreshing();
            hideLoading();
            return;
        }
        // 1. 先处理网络缺失情况
        requestPage = page;
        if (!NetworkUtils.W()) {
            if (page == FIRST_PAGE) {
                // 首次加载 且 当前数据为空 且 当前不是加载中状态
                if (adapter.getData().isEmpty() && !adapter.q0()) {
                    showError(layout -> {
                        showLoading();
                        requestPage(page);
                    });
                }
            } else {
                adapter.e0().C();
            }
            ToastUtils.showShort(getNetworkErrorMessage());
            finishRefreshing();
            return;
        }
        // 2. 没有可用的请求
        final Observable<Result<List<T>>> observable = requestData(page);
        if (observable == null) {
            if (requestPage == FIRST_PAGE) {
                // 首次加载 且 当前不是加载中状态
                if (!adapter.q0()) {
                    showEmpty();
                }
                finishRefreshing();
            } else {
                adapter.e0().C();
            }
            return;
        }
        // Example: page 2 is in flight when a pull-to-refresh requests page 1; requestPage becomes
        // 1, so the page 2 result fails the filter and is never appended.
        observable
                // 屏蔽非最新的一次操作
                .filter(t -> isCurrentRequest(page, t))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<T>>>() {
                    @Override
                    public void onNext(@NonNull Result<List<T>> t) {
                        finishRefreshing();
                        handleResult(page, t);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are not filtered; this checks the page of the failed call.
                        if (page == FIRST_PAGE) {
                            if (!adapter.q0()) {
                                showEmpty();
                            }
                            finishRefreshing();
                        } else {
                            adapter.e0().C();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        final WeakReference<Disposable> reference = new WeakReference<>(d);
                        disposables.add(reference);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean isCurrentRequest(final int page, final Result<List<T>> ignore) throws Exception {
        return page == requestPage;
    }

    public void handleResult(final int page, final Result<List<T>> result) {
        if (page == FIRST_PAGE) {
            // An empty first page shows the empty view without calling s1, so the adapter keeps
            // whatever list it already had.
            if (CollectionUtils.isEmpty(result.data)) {
                showEmpty();
            } else {
                adapter.s1(result.data);
                // A short first page means no more data: with an effective size of 15, 12 items
                // turn load-more off, while 15 or more keep the configured setting.
                if (result.data.size() < getEffectivePageSize()) {
                    adapter.e0().G(false);
                } else {
                    adapter.e0().G(isLoadMoreEnabled());
                }
                hideLoading();
            }
        } else {
            if (CollectionUtils.isEmpty(result.data)) {
                // An empty later page ends loading; isLoadMoreEndShown decides whether an end
                // marker is passed to A.
                adapter.e0().A(isLoadMoreEndShown());
            } else {
                // Going through the adapter's j advances its page counter, which loadNextPage
                // reads for the following request.
                adapter.j(result.data);
                if (result.data.size() < getEffectivePageSize()) {
                    adapter.e0().A(isLoadMoreEndShown());
                } else {
                    adapter.e0().y();
                }
            }
        }
    }

    public void startLoadMore() {
        if (refreshLayout != null && !refreshLayout.c0()) {
            refreshLayout.i0();
        }
    }

    /**
     * 网络请求结束后，关闭刷新动画
     */
    public void finishRefreshing() {
        if (refreshLayout != null && refreshLayout.c0()) {
            refreshLayout.s();
        }
    }

    public String getNetworkErrorMessage() {
        return getString(R.string.common_network_error);
    }

    @Override
    public void showEmpty() {
        // A retry from the empty view always restarts at page 1.
        showEmpty(layout -> requestPage(FIRST_PAGE));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        // Each subscription that is still referenced and not yet disposed is disposed before the
        // parent's onDestroy unregisters from EventBus.
        if (disposables != null && !disposables.isEmpty()) {
            for (final WeakReference<Disposable> reference : disposables) {
                if (reference == null || reference.get() == null || reference.get().isDisposed()) {
                    continue;
                }
                reference.get().dispose();
            }
        }
        super.onDestroy();
    }
}
