/*
 * Lists the current user's fans as a paged RecyclerView on top of BaseListFragment. For each page
 * the base class calls requestData, and the parsed "list" field feeds FansAdapter. The adapter
 * reports taps back through OnFansActionListener: tapping a fan opens that user's home, and the
 * follow button calls cancelFollowUser or followUser depending on the current state. A successful
 * call flips isFollowUser on the row at the reported position. UserFollow events from EventBus set
 * the same flag on every row with a matching followedUserId, so follow changes made on other
 * screens also show here.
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
import com.bridato.shortvideo.ui.adapter.FansAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FansListFragment<A extends AppActivity> extends BaseListFragment<A, FollowEntity>
        implements FansAdapter.OnFansActionListener {

    public static FansListFragment newInstance() {
        FansListFragment fragment = new FansListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is created lazily and only once; later calls return the same instance, with this
     * fragment as its action listener.
     */
    @Override
    public BaseListAdapter<FollowEntity> createAdapter() {
        if (adapter == null) {
            adapter = new FansAdapter(this);
        }
        return adapter;
    }

    @Override
    public Observable<Result<List<FollowEntity>>> requestData(int page) {
        // The page size comes from getEffectivePageSize, and the response's "list" field is parsed
        // into FollowEntity items wrapped in a Result.
        return TaskApi.getInstance().getFanList(page, getEffectivePageSize())
                .map(data -> JsonParser.parseResultField(data, "list", FollowEntity.class));
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Change animations are switched off so that notifyItemChanged after a follow toggle
            // redraws the row without the default change animation.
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
    public void onFanClick(String userId) {
        IntentRouter.openUserHome(userId);
    }

    @Override
    public void onFollowToggle(String userId, boolean isFollow, final int position) {
        if (isFollow) {
            TaskApi.getInstance().cancelFollowUser(userId, uuid, new g_2<String>() {
                @Override
                public void f(String data) {
                    // Handling is skipped when the host activity is no longer alive.
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        Result<String> result = JsonParser.parseResult(data, String.class);
                        if (result.isOk()) {
                            // This bounds check is needed because the list may have shrunk since
                            // the tap; with 3 rows, a stale position of 5 is simply ignored.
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
        // Registers with EventBus before the base setup runs, so onFollowUserEvent can receive
        // UserFollow posts.
        EventBus.getDefault().register(this);
        super.initView();
    }

    /**
     * Runs on the main thread because it touches the adapter. Every row whose followedUserId
     * equals event.userId is updated, so repeated entries for one user all change, and then the
     * whole list is redrawn.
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
