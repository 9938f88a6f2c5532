// Stand-in for the BRVAH 3.x BaseLoadMoreModule (obfuscated name c.l.a.b.a.t.h_2, built by the in-tree
// LoadMoreModule interface t/m.kt), not served by any registry. Adds one row after the data that shows the
// load-more state, and asks the listener for the next page when that row is bound (the list end shows).
// Obfuscated members: G = setEnableLoadMore, y = loadMoreComplete, A = loadMoreEnd, C = loadMoreFail,
// D = loadMoreToLoading, a = setOnLoadMoreListener, J = setLoadMoreView.
package c.l.a.b.a.t;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class h_2 {

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener loadMoreListener;
    private c.l.a.b.a.s.a_2 loadMoreView = new SimpleLoadMoreView();
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.Complete;
    private boolean enableLoadMore;
    private boolean loadEndMoreGone;

    public h_2(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.adapter = baseQuickAdapter;
    }

    public void a(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        G(true);
    }

    public void J(@NonNull c.l.a.b.a.s.a_2 view) {
        this.loadMoreView = view;
    }

    public void setLoadMoreView(@NonNull c.l.a.b.a.s.a_2 view) {
        J(view);
    }

    public c.l.a.b.a.s.a_2 getLoadMoreView() {
        return loadMoreView;
    }

    public void G(boolean enable) {
        boolean had = hasLoadMoreView();
        this.enableLoadMore = enable;
        boolean has = hasLoadMoreView();
        if (had && !has) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!had && has) {
            loadMoreStatus = LoadMoreStatus.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void y() {
        if (!hasLoadMoreView()) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Complete;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void A(boolean gone) {
        if (!hasLoadMoreView()) {
            return;
        }
        loadEndMoreGone = gone;
        loadMoreStatus = LoadMoreStatus.End;
        if (gone) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            adapter.notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void C() {
        if (!hasLoadMoreView()) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Fail;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void D() {
        if (loadMoreStatus == LoadMoreStatus.Loading) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Loading;
        if (hasLoadMoreView()) {
            adapter.notifyItemChanged(getLoadMoreViewPosition());
        }
        invokeLoadMore();
    }

    /** A new list starts with an idle load-more row. */
    public void reset() {
        if (loadMoreListener != null) {
            loadMoreStatus = LoadMoreStatus.Complete;
        }
    }

    /** True when the adapter shows the load-more row after its data. */
    public boolean hasLoadMoreView() {
        if (loadMoreListener == null || !enableLoadMore) {
            return false;
        }
        if (loadMoreStatus == LoadMoreStatus.End && loadEndMoreGone) {
            return false;
        }
        return !adapter.getData().isEmpty();
    }

    public int getLoadMoreViewPosition() {
        return adapter.getHeaderLayoutCount() + adapter.getData().size();
    }

    /** Called by the adapter when a row is bound: reaching the last row starts the next page. */
    public void autoLoadMore(int position) {
        if (!hasLoadMoreView() || loadMoreStatus != LoadMoreStatus.Complete) {
            return;
        }
        if (position < adapter.getItemCount() - 1) {
            return;
        }
        loadMoreStatus = LoadMoreStatus.Loading;
        RecyclerView recyclerView = adapter.getRecyclerViewOrNull();
        if (recyclerView != null) {
            // not during the bind pass: the listener may change the adapter
            recyclerView.post(this::invokeLoadMore);
        } else {
            invokeLoadMore();
        }
    }

    private void invokeLoadMore() {
        loadMoreStatus = LoadMoreStatus.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Binds the load-more row; a tap after a failure (or on an idle row) asks again. */
    public void bind(@NonNull BaseViewHolder holder, int position) {
        autoLoadMore(position);
        loadMoreView.a(holder, position, loadMoreStatus);
        holder.itemView.setOnClickListener((View v) -> {
            if (loadMoreStatus == LoadMoreStatus.Fail || loadMoreStatus == LoadMoreStatus.Complete) {
                D();
            }
        });
    }
}
