/*
 * Shows one ranking list through the BaseListFragment flow, with the ranking chosen by the type
 * passed to newInstance: bindViews reads the type, requestData fetches that ranking, and the
 * adapter renders rows for that type.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.RankEntity;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.RankAdapter;

import io.reactivex.Observable;

import java.util.List;

public class RankListFragment<A extends AppActivity> extends BaseListFragment<A, RankEntity> {

    /**
     * Type values for newInstance, passed unchanged to the ranking request and the adapter.
     */
    public static int RANK_TYPE_1 = 1;
    public static int RANK_TYPE_2 = 2;
    public static int RANK_TYPE_3 = 3;


    private int rankType;

    public static RankListFragment newInstance(int rankType) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Observable<Result<List<RankEntity>>> requestData(int page) {
        // The page number is not used, so every load fetches the whole ranking for rankType.
        return TaskApi.getInstance().getRankList(rankType)
                .map(json -> JsonParser.parseResultData(json, RankEntity.class));
    }

    @Override
    public BaseListAdapter<RankEntity> createAdapter() {
        if (adapter == null) {
            adapter = new RankAdapter(rankType);
        }
        return adapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return recyclerView;
    }

    @Override
    public void bindViews() {
        // Read before super.bindViews so rankType already holds the argument while the base
        // binding runs.
        rankType = getInt("type");
        super.bindViews();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }
}
