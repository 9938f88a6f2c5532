/*
 * Shows one paged list of messages whose kind is chosen by an int type given at creation.
 * newInstance stores the type in the arguments, initData copies it into the type field, and
 * requestData sends it with the page index and a page size of 20, parsing each response into
 * MessageEntity items that a SystemMessageAdapter renders in a vertical RecyclerView.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MessageEntity;
import app.common.TaskApi;
import app.net.json.JsonParser;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.SystemMessageAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * @description: ：系统消息,奖励,提现,排行奖励通用list
 */
public class SystemMessageListFragment<A extends AppActivity> extends BaseListFragment<A, MessageEntity> {
    /**
     * Message type sent with every page request; it is 0 until initData reads it from the
     * arguments.
     */
    private int type;

    public static SystemMessageListFragment newInstance(int messageType) {
        SystemMessageListFragment instance = new SystemMessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", messageType);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public Observable<Result<List<MessageEntity>>> requestData(int pageIndex) {
        // Page size is fixed at 20 per request.
        return TaskApi.getInstance()
                .getMessageList(type, pageIndex, 20)
                .map(ret -> JsonParser.parseResultData(ret, MessageEntity.class));
    }

    @Override
    public BaseListAdapter<MessageEntity> createAdapter() {
        // adapter is inherited from the base class; creating it only when null returns the same
        // instance on every call.
        if (adapter == null) {
            adapter = new SystemMessageAdapter();
        }
        return adapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            // Looked up and given a vertical LinearLayoutManager only on the first call.
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return recyclerView;
    }

    @Override
    public void initData() {
        // Read before super.initData() so the type is already set if the base class begins loading
        // pages there.
        this.type = getIntArgument("type");
        super.initData();
    }
}
