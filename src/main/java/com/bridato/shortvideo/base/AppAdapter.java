/*
 * Base RecyclerView adapter that holds a nullable list of items plus paging state (page number,
 * last-page flag) and an arbitrary tag. Each mutation edits the list and then sends the narrowest
 * matching notify call, so positions passed in refer to the list as it is before the change.
 * setItem, insertItem and addItem create the list when it is absent. setData stores the caller's
 * list by reference, so later edits made through the adapter change that same list.
 */
package com.bridato.shortvideo.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 简化的 RecyclerView.Adapter 基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 数据集合 */
    @Nullable
    private List<T> data;

    /**
     * Starts at 1; nothing in this class advances it, so callers keep it current through
     * setPageNumber.
     */
    private int pageNumber = 1;
    private boolean lastPage;

    @Nullable
    private Object tag;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 是否是最后一页
     */
    public boolean isLastPage() {
        return this.lastPage;
    }

    /**
     * 移除下标
     */
    public void removeItemAt(@IntRange(from = 0) int position) {
        // Requires an existing list and an index below its size; the single-item notification lets
        // only that row animate out.
        this.data.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * 移除数据
     */
    public void removeItem(@NonNull T item) {
        // indexOf compares with equals, so only the first equal element is removed; an item not in
        // the list is ignored.
        int index = this.data.indexOf(item);
        if (index != -1) {
            this.removeItemAt(index);
        }
    }

    /**
     * 设置下标对应的条目
     */
    public void setItem(@IntRange(from = 0) int position, @NonNull T item) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // set only replaces an existing index, so position must already be present in the list.
        this.data.set(position, item);
        this.notifyItemChanged(position);
    }

    /**
     * 设置是否是最后一页
     */
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * 设置页码
     */
    public void setPageNumber(@IntRange(from = 0) int page) {
        this.pageNumber = page;
    }

    /**
     * 设置标记
     */
    public void setTag(@NonNull Object tag) {
        this.tag = tag;
    }

    /**
     * 获取当前的数据集合
     */
    @Nullable
    public List<T> getData() {
        return this.data;
    }

    /**
     * 获取下标对应的条目对象
     */
    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        return this.data == null ? null : this.data.get(position);
    }

    @Override
    public int getItemCount() {
        return this.getDataCount();
    }

    /**
     * 添加数据集合
     */
    public void addData(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // An empty or absent list is replaced wholesale by the incoming list, which the adapter
        // then holds and mutates.
        if (this.data == null || this.data.size() == 0) {
            this.setData(data);
            return;
        }

        this.data.addAll(data);
        // The start of the inserted range is computed after addAll: with 5 items and 3 added, size
        // becomes 8, so the range starts at 8 - 3 = 5 with count 3.
        this.notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    /**
     * 添加下标对应的条目
     */
    public void insertItem(@IntRange(from = 0) int position, @NonNull T item) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // Positions past the end become an append; inserting at 10 into 4 items adds at index 4
        // and notifies position 4.
        if (position >= this.data.size()) {
            position = this.data.size();
            this.data.add(item);
        } else {
            this.data.add(position, item);
        }

        this.notifyItemInserted(position);
    }

    /**
     * 设置数据集合
     */
    public void setData(@Nullable List<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * 添加一条数据
     */
    public void addItem(@NonNull T item) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // Appends by delegating to insertItem at the current size, so the notification logic lives
        // in one place.
        this.insertItem(this.data.size(), item);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Skips the full refresh when there is nothing to clear.
        if (this.data == null || this.data.size() == 0) {
            return;
        }

        this.data.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 判断下标对应的对象是否存在
     */
    public boolean containsItemAt(@IntRange(from = 0) int position) {
        // getItem calls get directly, so a position outside an existing list throws instead of
        // returning false.
        return this.containsItem(this.getItem(position));
    }

    /**
     * 判断对象是否在数据集合中
     */
    public boolean containsItem(T item) {
        // A null item always gives false, even if the list holds null entries.
        if (this.data == null || this.data.size() == 0 || item == null) {
            return false;
        }

        return this.data.contains(item);
    }

    /**
     * 获取总数量
     */
    public int getDataCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    @Nullable
    public Object getTag() {
        return this.tag;
    }

    public final class SimpleHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public SimpleHolder(@LayoutRes int id) {
            super(id);
        }

        public SimpleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing, for rows whose content is fixed entirely by their layout.
         */
        @Override
        public void h(int position) {
        }
    }
}
