/*
 * Shows the user's withdrawal history as a paged list of GoldHistory records. requestData asks
 * TaskApi for a page by its index alone and takes the items from the "list" field of the response,
 * and a BillWithdrawAdapter, created once, renders them in a vertical RecyclerView.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.GoldHistory;
import app.common.TaskApi;
import app.net.json.JsonParser;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.BillWithdrawAdapter;

import io.reactivex.Observable;

import java.util.List;

public class WithdrawListFragment<A extends AppActivity> extends BaseListFragment<A, GoldHistory> {
    private BillWithdrawAdapter withdrawAdapter;


    /**
     * No options are needed, so the arguments bundle is left empty.
     */
    public static WithdrawListFragment newInstance() {
        WithdrawListFragment instance = new WithdrawListFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public Observable<Result<List<GoldHistory>>> requestData(int pageIndex) {
        // Only the page index is sent; parseResultField reads the items from the response's "list"
        // field rather than from the result data itself.
        return TaskApi.getInstance()
                .getWithdrawAmountList(pageIndex)
                .map(ret -> JsonParser.parseResultField(ret, "list", GoldHistory.class));

    }

    @Override
    public BaseListAdapter<GoldHistory> createAdapter() {
        // Created once so every call returns the same adapter.
        if (withdrawAdapter == null) {
            withdrawAdapter = new BillWithdrawAdapter();
        }
        return withdrawAdapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        // Looked up and given a vertical LinearLayoutManager only on the first call.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return recyclerView;
    }
}
