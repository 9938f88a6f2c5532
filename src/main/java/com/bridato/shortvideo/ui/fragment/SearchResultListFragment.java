/*
 * Shows paged search results for a keyword and lets the user praise or unpraise a question from
 * each row. The keyword travels in the arguments bundle from newInstance to requestData, which
 * asks TaskApi for pages of 20 and parses them into QuestionItem lists for the base list fragment.
 * Row taps arrive through onPraiseClick, which calls the matching TaskApi method and updates that
 * row in the adapter. QuestionInteraction events on the EventBus, registered in initData, copy
 * praise, comment and collect changes into the matching row. Requests tagged with uuid are
 * cancelled in onDestroy.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.model2.QuestionInteraction;
import app.model.QuestionItem;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.SearchResultAdapter;

import com.account.auth.login.LoginNavigator;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: ：搜索结果fragment
 */

public class SearchResultListFragment<A extends AppActivity> extends BaseListFragment<A, QuestionItem>
        implements SearchResultAdapter.OnPraiseClickListener {
    /**
     * Kept as a field so the praise callbacks and the event handler reach the same adapter that
     * createAdapter hands to the base class; it stays null until createAdapter runs, which is why
     * those paths check it.
     */
    private SearchResultAdapter searchResultAdapter;

    /**
     * The keyword is stored under "keyWord", the same key requestData reads back with
     * getStringArgument.
     */
    public static SearchResultListFragment newInstance(String keyWord) {
        SearchResultListFragment instance = new SearchResultListFragment();
        Bundle args = new Bundle();
        //关键字
        args.putString("keyWord", keyWord);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public Observable<Result<List<QuestionItem>>> requestData(int pageIndex) {
        // Fetches page pageIndex with 20 items per page for the stored keyword and maps the raw
        // response into a Result holding a QuestionItem list.
        return TaskApi.getInstance()
                .searchQuestionList(getStringArgument("keyWord"), pageIndex, 20)
                .map(ret -> JsonParser.parseResultData(ret, QuestionItem.class));
    }

    @Override
    public BaseListAdapter<QuestionItem> createAdapter() {
        // Created once and reused, so every call returns the adapter that the praise callbacks and
        // events update.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchResultAdapter(this);
        }
        return searchResultAdapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        // Built on the first call only; turning off change animations stops a row from
        // cross-fading when notifyItemChanged refreshes it after a praise or an event.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        return recyclerView;
    }

    @Override
    public void onPraiseClick(String questionId, boolean isPraise, int position) {
        if (isPraise) {
            TaskApi.getInstance().cancelQuestionPraise(questionId,uuid, new g_2<String>() {
                @Override
                public void f(String response) {
                    Result result = JsonParser.parseResult(response, String.class);
                    // The row changes only while the host activity is alive; position is the index
                    // captured when the row was tapped.
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                        if (searchResultAdapter != null) {
                            searchResultAdapter.markUnpraised(position);
                        }
                    } else if (ErrorCode.needLogin(result.code)) {
                        LoginNavigator.goToLogin();
                    } else {
                        ToastUtils.showShort(StringUtils.isEmpty((CharSequence) result.data) ? result.message : (CharSequence) result.data);
                    }
                }

                @Override
                public void d(a_2 error) {

                }
            });
        } else {
            TaskApi.getInstance().questionPraise(questionId,uuid, new g_2<String>() {
                @Override
                public void f(String response) {
                    Result result = JsonParser.parseResult(response, String.class);
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                        if (searchResultAdapter != null) {
                            searchResultAdapter.markPraised(position);
                        }
                    } else if (ErrorCode.needLogin(result.code)) {
                        LoginNavigator.goToLogin();
                    } else {
                        ToastUtils.showShort(StringUtils.isEmpty((CharSequence) result.data) ? result.message : (CharSequence) result.data);
                    }
                }

                @Override
                public void d(a_2 error) {
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks TaskApi to cancel everything sent with this fragment's uuid, including the praise
        // calls above.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionPanelEvent(QuestionInteraction event){
        if (ActivityUtils.isActivityAlive(getActivity())
                && event != null
                && searchResultAdapter != null){
            for (int i = 0; i < searchResultAdapter.getData().size(); i++) {
                QuestionItem item = searchResultAdapter.getData().get(i);
                if (item.questionId.equals(event.questionId)){
                    //2:点赞 1:评论 4:收藏
                    if (event.type == 2){
                        item.isPraise = event.isPraise;
                        item.countLikes = event.praiseNum;
                    } else if(event.type == 1){
                        item.countComments = event.commentNum;
                    } else if(event.type == 4){
                        item.isCollect = event.isCollect;
                    }
                    searchResultAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {
        // Registered before super.initData so the subscriber is in place from then on.
        EventBus.getDefault().register(this);
        super.initData();
    }
}
