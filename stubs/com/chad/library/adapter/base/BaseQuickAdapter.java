// Stand-in for the BRVAH 3.x BaseQuickAdapter (com.chad.library.adapter.base, obfuscated c.l.a.b.a), not
// served by any registry; serves the real and the obfuscated member names. Binds a data list to rows of a
// RecyclerView: an optional header row, one row per item (layout inflated per view type, bound by convert),
// and the load-more row of the module returned by e0() when the adapter implements c.l.a.b.a.adapter.m.
// Obfuscated members: s1 = setList, r1 = setDiffNewData, j/g/h/i = addData, F0 = remove(item),
// I0 = removeAt, q0 = hasHeaderLayout, H0 = removeAllHeaderView, o = addHeaderView,
// i1 = setGridSpanSizeLookup, y1 = setOnItemClickListener, A = convert,
// e0 = getLoadMoreModule. insertItem (= setData), getHeaderCount and setSpanSizeLookup are the names HomeListFragment calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;

    private final int layoutResId;
    private List<T> data;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;
    private c.l.a.b.a.t.h_2 loadMoreModule;
    private GridSpanSizeLookup spanSizeLookup;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its row (override this or A). */
    public void convert(@NonNull VH holder, T item) {
    }

    /** Obfuscated name of convert; the adapter binds through it. */
    public void A(@NonNull VH holder, T item) {
        convert(holder, item);
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Nullable
    public RecyclerView getRecyclerViewOrNull() {
        return recyclerView;
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getHeaderCount() {
        return getHeaderLayoutCount();
    }

    /** Spans of the data rows in a grid; header and load-more rows always take the whole width. */
    public void i1(@Nullable GridSpanSizeLookup lookup) {
        setSpanSizeLookup(lookup);
    }

    public void setSpanSizeLookup(@Nullable GridSpanSizeLookup lookup) {
        this.spanSizeLookup = lookup;
    }

    /** setNewInstance: uses the given list as the data. */
    public void setNewData(@Nullable List<T> list) {
        if (list == data) {
            return;
        }
        this.data = list == null ? new ArrayList<>() : list;
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
        notifyDataSetChanged();
    }

    /** setList: replaces the contents of the data with the given items. */
    public void s1(@Nullable List<T> list) {
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
        notifyDataSetChanged();
    }

    /** setDiffNewData: takes the given list as the new data. */
    public void r1(@Nullable List<T> list) {
        setNewData(list);
    }

    /** addData(Collection): appends the items. */
    public void j(@NonNull Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    /** addData(position, item). */
    public void g(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    /** setData(index, item) under the name insertItem: the item takes the row at that position. */
    public void insertItem(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /** addData(position, Collection). */
    public void h(int position, @NonNull Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
    }

    /** addData(item): appends one item. */
    public void i(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1 + getHeaderLayoutCount());
    }

    /** remove(item). */
    public void F0(T item) {
        int index = data.indexOf(item);
        if (index == -1) {
            return;
        }
        I0(index);
    }

    /** removeAt(position). */
    public void I0(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, data.size() - position);
    }

    public void remove(T item) {
        F0(item);
    }

    public void removeAt(int position) {
        I0(position);
    }

    /** hasHeaderLayout (SearchActivity reads it as "the history header exists"). */
    public boolean q0() {
        return getHeaderLayoutCount() > 0;
    }

    /** removeAllHeaderView. */
    public void H0() {
        if (getHeaderLayoutCount() > 0) {
            headerLayout.removeAllViews();
            notifyItemRemoved(0);
        }
    }

    /** addHeaderView: headers are stacked vertically in one row before the data. */
    public void o(@NonNull View view) {
        boolean hadHeader = getHeaderLayoutCount() == 1;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(view);
        if (!hadHeader) {
            notifyItemInserted(0);
        }
    }

    /** setOnItemClickListener. */
    public void y1(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** getLoadMoreModule: only for adapters that implement the LoadMoreModule marker. */
    @NonNull
    public c.l.a.b.a.t.h_2 e0() {
        if (loadMoreModule == null) {
            if (!(this instanceof c.l.a.b.a.adapter.m)) {
                throw new IllegalStateException("Please implement LoadMoreModule");
            }
            loadMoreModule = new c.l.a.b.a.t.h_2(this);
        }
        return loadMoreModule;
    }

    @NonNull
    public c.l.a.b.a.t.h_2 getLoadMoreModule() {
        return e0();
    }

    private boolean hasLoadMoreRow() {
        return loadMoreModule != null && loadMoreModule.hasLoadMoreView();
    }

    /** View type of the data row at position (in the data list). */
    public int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /** Creates the holder of a data row. */
    @NonNull
    public VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    @NonNull
    public VH createBaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Every adapter of this app uses BaseViewHolder itself as its holder type. */
    @SuppressWarnings("unchecked")
    @NonNull
    public VH createBaseViewHolder(@NonNull View view) {
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < data.size()) {
            return getDefItemViewType(dataPosition);
        }
        return LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == HEADER_VIEW) {
            ViewGroup oldParent = (ViewGroup) headerLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(headerLayout);
            }
            return createBaseViewHolder(headerLayout);
        }
        if (viewType == LOAD_MORE_VIEW) {
            return createBaseViewHolder(e0().getLoadMoreView().f(parent));
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
                return;
            }
            onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOAD_MORE_VIEW) {
            loadMoreModule.bind(holder, position);
            return;
        }
        if (loadMoreModule != null) {
            loadMoreModule.autoLoadMore(position);
        }
        A(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // header and load-more rows take the whole width of a grid
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == LOAD_MORE_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(gridManager, type, position - getHeaderLayoutCount());
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
