/*
 * Shows the achievements from TaskApi.getMyMedalList() in a three-column grid headed by one
 * full-width row. requestData marks each returned entity as a one-column item and prepends a blank
 * header entity spanning three columns. spanSizeOf, handed to MedalAdapter, reads those span sizes
 * back so GridLayoutManager can place the rows.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskApi;
import app.model.AchievementEntity;
import app.net.json.JsonParser;

import com.blankj.utilcode.util.CollectionUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.MedalAdapter;

import io.reactivex.Observable;

import java.util.List;

public class MyMedalListFragment<A extends AppActivity> extends BaseListFragment<A, AchievementEntity> {

    public static MyMedalListFragment newInstance() {
        MyMedalListFragment fragment = new MyMedalListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Observable<Result<List<AchievementEntity>>> requestData(int requestPageNo) {
        // requestPageNo is not passed on, so each request fetches the whole list.
        return TaskApi.getInstance().getMyMedalList()
                .map(j -> {
                    Result<List<AchievementEntity>> result = JsonParser.parseResultData(j, AchievementEntity.class);
                    // Only a non-empty list gets the header, so an empty or null reply shows no
                    // rows. For example, five medals become six items: the header on its own row,
                    // then a row of three and a row of two.
                    if (CollectionUtils.isNotEmpty(result.data)) {//整型一个假的item
                        for (AchievementEntity entity : result.data) {
                            entity.itemType = 1;
                            entity.spanSize = 1;
                        }

                        AchievementEntity itemTop = new AchievementEntity();
                        itemTop.itemType = 0;
                        itemTop.spanSize = 3;
                        // Inserted after the loop, so the header keeps itemType 0 and spanSize 3
                        // while each real entity has itemType 1 and spanSize 1.
                        result.data.add(0, itemTop);
                    }
                    return result;
                });
    }

    @Override
    public BaseListAdapter<AchievementEntity> createAdapter() {
        if (adapter == null) {
            adapter = new MedalAdapter();
            ((MedalAdapter) adapter).i1(this::spanSizeOf);
        }
        return adapter;
    }

    private int spanSizeOf(GridLayoutManager gridLayoutManager,
                           int viewType, int position) {
        // Looks up the span by adapter position, so it depends on the adapter data matching the
        // list built in requestData; the layout manager and view type are not read.
        return adapter.getData().get(position).spanSize;
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            // Three columns match the header's spanSize of 3.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        return recyclerView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }
}
