/*
 * Lists the questions returned by TaskApi.getCollectQuestionList as a paged vertical list of
 * MyPraiseAdapter rows. BaseListFragment drives loading through requestData, createAdapter and
 * createRecyclerView. This class answers the adapter's PraiseListener calls by sending praise or
 * unpraise requests tagged with the inherited uuid, and it updates the row once the reply is ok.
 * EventBus subscribers, registered in onInitialize, refresh rows changed elsewhere and call
 * startLoadMore after a login. onDestroy cancels the tagged requests.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.QuestionItem;
import app.model2.RewardInfo;
import app.model2.QuestionInteraction;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;

import c.a0.a.f.g_2;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.MyPraiseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyCollectListFragment<A extends AppActivity> extends BaseListFragment<A, QuestionItem>
        implements MyPraiseAdapter.PraiseListener {

    /**
     * Created once by createAdapter and reused; the praise reply handlers and onQuestionPanelEvent
     * update rows through it and do nothing to rows while it is null.
     */
    private MyPraiseAdapter adapter3;

    public static MyCollectListFragment newInstance() {
        MyCollectListFragment fragment = new MyCollectListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Observable<Result<List<QuestionItem>>> requestData(int requestPageNo) {
        // The page number and getEffectivePageSize() go straight to the API, and the reply JSON is
        // parsed into a Result holding a QuestionItem list.
        return TaskApi.getInstance().getCollectQuestionList(requestPageNo, getEffectivePageSize())
                .map(json -> JsonParser.parseResultData(json, QuestionItem.class));
    }

    @Override
    public BaseListAdapter<QuestionItem> createAdapter() {
        // If createAdapter runs again it returns the same instance, so rows marked by the praise
        // handlers stay in the list being shown.
        if (adapter3 == null) {
            adapter3 = new MyPraiseAdapter(this);
        }
        return adapter3;
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Change animations are switched off so notifyItemChanged in onQuestionPanelEvent
            // rebinds the row in place without a cross-fade.
            if (recyclerView.getItemAnimator() != null
                    && recyclerView.getItemAnimator() instanceof SimpleItemAnimator)
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return recyclerView;
    }


    @Override
    public void onPraiseToggled(String questionId, boolean isPraise, int position) {
        // A true isPraise leads to cancelQuestionPraise and then markUnpraised; a false one leads
        // to questionPraise and then markPraised, both at the same position.
        if (isPraise) {
            // uuid tags the request so that cancelPendingRequests in onDestroy can drop it.
            TaskApi.getInstance().cancelQuestionPraise(questionId, uuid, new g_2<String>() {
                @Override
                public void f(String j) {
                    Result<String> result = JsonParser.parseResult(j, String.class);
                    // When the reply is ok but the activity is no longer alive, the row is left as
                    // it is and control reaches the else branch below.
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {

                        if (adapter3 != null)
                            adapter3.markUnpraised(position);

                    } else {
                        // Login-required codes go to a_2.R0(). Any other failure shows
                        // result.data, or result.message when StringUtils.isEmpty(result.data) holds.
                        if (ErrorCode.needLogin(result.code))
                            c.d.a.a.a_2.R0();
                        else
                            ToastUtils.showShort(StringUtils.isEmpty(result.data) ? result.message : result.data);
                    }
                }

                @Override
                public void d(c.a0.a.h.a_2 e) {

                }
            });
        } else {
            // Mirrors the cancel branch: an ok reply with a live activity marks position as
            // praised, and the same uuid tag applies.
            TaskApi.getInstance().questionPraise(questionId, uuid, new g_2<String>() {
                @Override
                public void f(String j) {
                    Result<String> result = JsonParser.parseResult(j, String.class);
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                        if (adapter3 != null)
                            adapter3.markPraised(position);
                    } else {
                        if (ErrorCode.needLogin(result.code))
                            c.d.a.a.a_2.R0();
                        else
                            ToastUtils.showShort(StringUtils.isEmpty(result.data) ? result.message : result.data);
                    }
                }

                @Override
                public void d(c.a0.a.h.a_2 e) {

                }
            });
        }
    }

    @Override
    public void onItemClick(QuestionItem item, int position) {
        // Every tapped row opens its question detail by category id, category name and question
        // id, with no check on the item's state.
        IntentRouter.openQuestionDetailWithId(item.categoryId, item.categoryName, item.questionId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests sent with this fragment's uuid, such as those from onPraiseToggled, after
        // the base teardown has run.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    /**
     * Delivered on the main thread for RewardInfo events on the default bus; the event's fields
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo rewardInfo) {
        if (isAdded() && ActivityUtils.isActivityAlive(getActivity())) {
            // Runs only while the fragment is attached and the ActivityUtils.isActivityAlive check passes.
            startLoadMore();
        }
    }

    //type 1:留言、  2：點讚  4:收藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionPanelEvent(QuestionInteraction data) {
        // Returns early when the activity is gone, the event is null or no adapter has been
        // created yet.
        if (!ActivityUtils.isActivityAlive(getActivity()) || data == null || adapter3 == null)
            return;
        for (int i = 0; i < adapter3.getData().size(); i++) {
            QuestionItem item = adapter3.getData().get(i);
            // Only the first row whose questionId equals the event's is updated, because the loop
            // breaks after it; a question not in the list changes nothing.
            if (item.questionId.equals(data.questionId)) {
                if (data.type == 2) {
                    item.isPraise = data.isPraise;
                    item.countLikes = data.praiseNum;
                } else if (data.type == 1)
                    item.countComments = data.commentNum;
                else if (data.type == 4)
                    item.isCollect = data.isCollect;
                // Runs for any type once the ids match, even a type other than 1, 2 or 4 that set
                // no field. For example, a type 2 event matching the row at index 3 sets isPraise
                // and countLikes there and rebinds only index 3.
                adapter3.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onInitialize() {
        // Registration comes before super.onInitialize(), so both @Subscribe methods can receive
        // events from then on.
        EventBus.getDefault().register(this);

        super.onInitialize();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }
}
