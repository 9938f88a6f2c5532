/*
 * Shows a paged list of GoldNotice records through BaseListFragment. requestData fetches each page
 * with TaskApi.getGoldList and parses its "list" field, and BillGoldAdapter renders the rows in a
 * vertical linear list.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.GoldNotice;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.BillGoldAdapter;

import io.reactivex.Observable;

import java.util.List;

public class GoldListFragment<A extends AppActivity> extends BaseListFragment<A, GoldNotice> {

    /**
     * Kept in its own field rather than the base class's adapter field; it is created on the first
     * createAdapter call and reused after that.
     */
    private BillGoldAdapter billGoldAdapter;

    public static GoldListFragment newInstance() {
        GoldListFragment fragment = new GoldListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseListAdapter<GoldNotice> createAdapter() {
        if (billGoldAdapter == null) {
            billGoldAdapter = new BillGoldAdapter();
        }
        return billGoldAdapter;
    }

    @Override
    public Observable<Result<List<GoldNotice>>> requestData(int page) {
        // Only the page number is sent; unlike the follow lists, no page size goes with this
        // request.
        return TaskApi.getInstance().getGoldList(page)
                .map(data -> JsonParser.parseResultField(data, "list", GoldNotice.class));
    }

    @Override
    public RecyclerView createRecyclerView() {
        // The view is looked up and given a layout manager only once; later calls return the
        // cached instance.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return recyclerView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }
}
