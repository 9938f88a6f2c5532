/*
 * Lists the users the current user follows, as a paged RecyclerView driven by BaseListFragment
 * through requestData and rendered by FollowAdapter. The adapter reports taps through
 * OnFollowActionListener. A tap on a user opens that user's home, and the follow button sends
 * either an unfollow or a follow, depending on the flag it passes. A successful call updates
 * isFollowUser on the row at the reported position. UserFollow events from EventBus also update
 * every matching row, which keeps this list in step with follow changes made elsewhere.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.account.auth.login.LoginNavigator;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model2.UserFollow;
import app.model.FollowEntity;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ActivityUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.FollowAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FollowListFragment<A extends AppActivity> extends BaseListFragment<A, FollowEntity> implements FollowAdapter.OnFollowActionListener {

    public static FollowListFragment newInstance() {
        FollowListFragment fragment = new FollowListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseListAdapter<FollowEntity> createAdapter() {
        // Built once with this fragment as its listener; later calls reuse it.
        if (adapter == null) {
            adapter = new FollowAdapter(this);
        }
        return adapter;
    }

    @Override
    public Observable<Result<List<FollowEntity>>> requestData(int page) {
        // Requests one page with the effective page size and turns the "list" field of the
        // response into a Result holding FollowEntity rows.
        return TaskApi.getInstance().getFollowUserList(page, getEffectivePageSize())
                .map(data -> JsonParser.parseResultField(data, "list", FollowEntity.class));
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Disabling change animations lets a single toggled row refresh through
            // notifyItemChanged without the default change animation.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        return recyclerView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public void onFollowedUserClick(String userId) {
        IntentRouter.openUserHome(userId);
    }

    @Override
    public void onFollowToggle(String userId, boolean isFollow, final int position) {
        if (isFollow) {
            TaskApi.getInstance().cancelFollowUser(userId, uuid, new g_2<String>() {
                @Override
                public void f(String data) {
                    // Ignores the response if the activity has been destroyed in the meantime.
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        Result<String> result = JsonParser.parseResult(data, String.class);
                        if (result.isOk()) {
                            // Guards against a stale position: if the list now has fewer rows than
                            // position + 1, nothing is changed.
                            if (adapter.getData().size() > position) {
                                FollowEntity item = adapter.getData().get(position);
                                item.isFollowUser = false;
                                adapter.notifyItemChanged(position);
                            }
                        } else if (ErrorCode.needLogin(result.getCode())) {
                            LoginNavigator.toLogin();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }

                @Override
                public void d(a_2 error) {
                }
            });
        } else {
            TaskApi.getInstance().followUser(userId, uuid, new g_2<String>() {
                @Override
                public void f(String data) {
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        Result<String> result = JsonParser.parseResult(data, String.class);
                        if (result.isOk()) {
                            if (adapter.getData().size() > position) {
                                FollowEntity item = adapter.getData().get(position);
                                item.isFollowUser = true;
                                adapter.notifyItemChanged(position);
                            }
                        } else if (ErrorCode.needLogin(result.getCode())) {
                            LoginNavigator.toLogin();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }

                @Override
                public void d(a_2 error) {
                }
            });
        }
    }

    @Override
    public void initView() {
        // Registration happens before the base initView, so follow events can reach this list.
        EventBus.getDefault().register(this);
        super.initView();
    }

    /**
     * Handled on the main thread. Every row with a matching followedUserId takes the event's
     * isFollow value, and then the whole adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(UserFollow event) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (adapter != null && isAdded() && adapter.getData() != null) {
            for (FollowEntity entity : adapter.getData()) {
                if (entity.followedUserId.equals(event.userId)) {
                    entity.isFollowUser = event.isFollow;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
