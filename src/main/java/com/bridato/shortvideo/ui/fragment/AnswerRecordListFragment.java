/*
 * Shows a paged list of the user's answer records and opens the matching question when a row is
 * tapped. The base list fragment asks for each page through requestData, which fetches that page
 * from TaskApi and parses it into QuestionItem objects. The adapter reports taps back through
 * onRecordClick.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.QuestionItem;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.AnswerRecordAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 答题记录列表片段
 *
 * 展示用户的答题历史记录，点击可查看对应题目
 */
public class AnswerRecordListFragment<A extends AppActivity> extends BaseListFragment<A, QuestionItem>
        implements AnswerRecordAdapter.OnRecordClickListener {

    /**
     * The arguments are an empty Bundle, so the fragment needs no input before it loads.
     */
    public static AnswerRecordListFragment newInstance() {
        AnswerRecordListFragment fragment = new AnswerRecordListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onRecordClick(QuestionItem question, int position) {
        // 点击记录项，打开该题目详情
        IntentRouter.openQuestionDetailWithId(question.categoryId, question.categoryName, question.questionId);
    }

    @Override
    public Observable<Result<List<QuestionItem>>> requestData(int page) {
        // The page size comes from getEffectivePageSize() rather than a constant, so each request
        // matches the base class's paging. The raw JSON is mapped to a Result list for the base
        // fragment to consume.
        return TaskApi.getInstance().getAnswerRecordList(page, getEffectivePageSize()).map((json)->{
            return JsonParser.parseResultData(json, QuestionItem.class);
        });
    }

    @Override
    public BaseListAdapter<QuestionItem> createAdapter() {
        // The adapter is created once and then reused, with this fragment as its click listener.
        if (adapter == null) {
            adapter = new AnswerRecordAdapter(this);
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
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

}
