/*
 * Multi-type list adapter that counts loaded pages. Calling j passes the data to the parent and
 * then advances currentPage by one, while s1 passes a new list to the parent and resets the
 * counter to 1. addNewData lets a caller add data without touching the counter by calling the
 * parent's j directly.
 */
package com.bridato.shortvideo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recycler.multitype.b_2;
import c.l.a.b.a.adapter.m;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T extends b_2>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder>
        implements m {

    /**
     * Starts at 0 until s1 sets it to 1; BaseListFragment asks for currentPage + 1 as the next
     * page.
     */
    private int currentPage;

    public BaseListAdapter(@Nullable List<T> data) {
        super(data);
    }

    public void addNewData(@NonNull Collection<? extends T> newData, boolean autoIncreasePageNo) {
        if (autoIncreasePageNo) {
            // the overriding version also advances the page counter
            this.j(newData);
        } else {
            super.j(newData);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Appends the collection and advances the page counter.
     */
    @Override
    public void j(@NonNull Collection<? extends T> newData) {
        super.j(newData);

        this.currentPage++;
    }

    @Override
    public void r1(@Nullable List<T> data) {
        super.r1(data);
    }

    @Override
    public void s1(@Nullable List<T> list) {
        super.s1(list);

        // a freshly set list starts again at page 1
        this.currentPage = 1;
    }
}
