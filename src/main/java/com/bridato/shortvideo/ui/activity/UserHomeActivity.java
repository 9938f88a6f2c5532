/*
 * Shows a user's profile page: the user id comes from the "userId" intent extra or, failing that,
 * from the signed-in session, which marks the page as the viewer's own. initData loads the profile
 * into the header views and puts a MyPraiseListFragment for the same id into the container. It
 * needs initView to have run first, since it uses appBarLayout. Follow and unfollow requests
 * update the cached UserInfo, the button and the fan count, then post a UserFollow event. A
 * RewardInfo event re-queries the follow state, and every request passes uuid so onDestroy can
 * cancel what is still pending.
 */
package com.bridato.shortvideo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.FormatUtils;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.glide.GlideUtils;
import app.model.UserInfo;
import app.model2.RewardInfo;
import app.model2.UserFollow;
import app.moderation.UserSession;
import app.moderation.ViewLayoutHelper;
import app.ui.listeners.UserHomeBackListener;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import com.account.auth.login.LoginNavigator;
import app.statusbar.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.FragmentUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.fragment.MyPraiseListFragment;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeActivity extends AppActivity {

    private LinearLayout signatureLayout;

    private AppBarLayout appBarLayout;

    private RelativeLayout toolbarLayout;

    private AppCompatImageView avatarView;

    private TextView followButton, toolNameView, articleNumView, fansNumView, followNumView, introduceView, nameView;

    /**
     * Stays null until loadUserInfo succeeds, so a follow tap before the profile arrives does
     * nothing.
     */
    private UserInfo userInfo;

    /**
     * True only when no userId extra was given and the session id was used; bindUser then hides
     * the follow button.
     */
    private boolean isSelf = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    public void initData() {
        String userId = getIntentString("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = UserSession.getInstance().getUserId();
            isSelf = true;
        }
        // If both sources are empty the screen closes before any listener or fragment is set up.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        loadUserInfo(userId);

        // A fixed 72dp fade distance in pixels: if it is 216px, an offset of -108 gives toolbar
        // alpha 0.5, and an offset of 0 gives alpha 0.
        final int offsetDistance = DensityUtils.dp2px(72.0F);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(offsetDistance, appBarLayout, verticalOffset));

        // Skips adding when the container already holds a fragment, for example one restored by
        // the fragment manager, so two lists are not stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            FragmentUtils.add(getSupportFragmentManager(), MyPraiseListFragment.newInstance(userId), R.id.fl_container);
        }
    }

    /**
     * Avatar, name and introduction fall back to an empty string when null, and counts go through
     * FormatUtils.formatCount.
     */
    private void bindUser(UserInfo user) {
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        followButton.setSelected(user.isFollow);
        followButton.setText(getString(user.isFollow ? R.string.mine_followed : R.string.mine_add_follow));

        GlideUtils.withContext(getContext())
                .load(user.userAvatar == null ? "" : user.userAvatar)
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .into(avatarView);

        toolNameView.setText(user.userName == null ? "" : user.userName);
        articleNumView.setText(FormatUtils.formatCount(user.articleCount));
        fansNumView.setText(FormatUtils.formatCount(user.followersCount));
        followNumView.setText(FormatUtils.formatCount(user.followUsersCount));
        introduceView.setText(user.introduction == null ? "" : user.introduction);
        nameView.setText(user.userName);
    }

    /**
     * verticalOffset is 0 when the bar is expanded and negative as it collapses, so dividing by
     * the negated distance gives a non-negative alpha that grows with scrolling.
     */
    private void onAppBarOffsetChanged(int totalScrollRange, AppBarLayout appBarLayout, int verticalOffset) {
        toolbarLayout.setAlpha(verticalOffset / -(float) totalScrollRange);
    }

    public boolean onSignatureLayoutReady() {
        adjustSignatureHeight();
        return true;
    }

    /**
     * Gives the signature block the toolbar's current height, so the toolbar must already be laid
     * out; before layout getHeight returns 0.
     */
    private boolean adjustSignatureHeight() {
        ViewGroup.LayoutParams lp = signatureLayout.getLayoutParams();
        lp.height = toolbarLayout.getHeight();
        signatureLayout.requestLayout();
        return true;
    }

    @Override
    public void initView() {
        // Registration lets onLoginSuccessEvent receive RewardInfo posts on the main thread.
        EventBus.getDefault().register(this);
        this.toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        this.signatureLayout = (LinearLayout) findViewById(R.id.layout_signature);
        this.followButton = (TextView) findViewById(R.id.tv_follow);
        this.avatarView = (AppCompatImageView) findViewById(R.id.iv_avatar);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.bar_layout);
        this.toolNameView = (TextView) findViewById(R.id.tv_tool_name);
        this.articleNumView = (TextView) findViewById(R.id.tv_article_num);
        this.fansNumView = (TextView) findViewById(R.id.tv_fans_num);
        this.followNumView = (TextView) findViewById(R.id.tv_follow_num);
        this.introduceView = (TextView) findViewById(R.id.tv_introduce);
        this.nameView = (TextView) findViewById(R.id.tv_name);

        StatusBarUtils.setTitleBar(this, toolbarLayout);

        setOnClickListener(R.id.tv_follow, R.id.tv_back);
        // Passes the toolbar to ViewLayoutHelper.waitForLayout together with a
        // UserHomeBackListener that holds this activity.
        new ViewLayoutHelper().waitForLayout(this.toolbarLayout, new UserHomeBackListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_follow) {
            if (userInfo != null) {
                // Picks the request from the cached state, so the button acts as a toggle.
                if (userInfo.isFollow) {
                    cancelFollow(userInfo.userId);
                } else followUser(userInfo.userId);
            }
        } else if (view.getId() == R.id.tv_back) {
            // A back view whose alpha is exactly 0 ignores taps.
            if (view.getAlpha() != 0) {
                finish();
            }
        }
    }

    /**
     * On a network error or a non-ok result the activity finishes, because the page cannot be
     * shown without the profile.
     */
    private void loadUserInfo(String userId) {
        TaskApi.getInstance().getUser(userId, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
                finish();
            }

            @Override
            public void onSuccess(String result) {
                final Result<UserInfo> rs = JsonParser.parseResult(result, UserInfo.class);
                if (rs.isOk()) {
                    userInfo = rs.data;
                    bindUser(userInfo);
                } else {
                    ToastUtils.showShort(rs.message);
                    finish();
                }
            }
        });
    }

    private void followUser(final String targetUserId) {
        TaskApi.getInstance().followUser(targetUserId, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onSuccess(String result) {
                // The response can arrive after the activity is gone, so this check skips all view
                // updates in that case.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    Result rs = JsonParser.parseResult(result, String.class);
                    if (rs.isOk()) {
                        if (userInfo != null) {
                            userInfo.isFollow = true;
                            // Updates the local copy rather than refetching; the UserFollow event
                            // carries the new count and state so other subscribers can match it.
                            userInfo.followersCount++;

                            followButton.setSelected(true);
                            followButton.setText(getString(R.string.mine_followed));
                            fansNumView.setText(FormatUtils.formatCount(userInfo.followersCount));
                            EventBus.getDefault().post(new UserFollow(userInfo.userId, userInfo.followersCount, userInfo.isFollow));
                        }
                    } else {
                        // Codes that ErrorCode.needLogin accepts open the login flow; any other
                        // failure shows the server message.
                        if (ErrorCode.needLogin(rs.getCode())) {
                            LoginNavigator.toLogin();
                        } else {
                            ToastUtils.showShort(rs.message);
                        }
                    }
                }
            }
        });
    }

    private void cancelFollow(final String targetUserId) {
        TaskApi.getInstance().cancelFollowUser(targetUserId, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onSuccess(String result) {
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    Result rs = JsonParser.parseResult(result, String.class);
                    if (rs.isOk()) {
                        if (userInfo != null) {
                            userInfo.isFollow = false;
                            // Clamps at zero: a cached count of 0 ends up 0 after a successful
                            // unfollow instead of -1.
                            userInfo.followersCount--;
                            if (userInfo.followersCount < 0) {
                                userInfo.followersCount = 0;
                            }
                            followButton.setSelected(false);
                            followButton.setText(getString(R.string.mine_add_follow));
                            fansNumView.setText(FormatUtils.formatCount(userInfo.followersCount));
                            EventBus.getDefault().post(new UserFollow(userInfo.userId, userInfo.followersCount, userInfo.isFollow));
                        }
                    } else {
                        if (ErrorCode.needLogin(rs.getCode())) {
                            LoginNavigator.toLogin();
                        } else {
                            ToastUtils.showShort(rs.message);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests started here pass uuid, so this cancels any of this screen's requests still
        // outstanding.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo eventInfo) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // 判断是否已经关注用户
        UserInfo userInfo2 = this.userInfo;
        // Without a loaded profile or a logged-in session there is nothing to re-check.
        if (userInfo2 == null || !UserSession.getInstance().isLoggedIn()) {
            return;
        }
        TaskApi.getInstance().isFollowedUser(userInfo2.userId, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {

            }

            @Override
            public void onSuccess(String result) {
                final Result<Boolean> rs = JsonParser.parseResult(result, Boolean.class);
                // The field and the activity are checked again because the response arrives later.
                if (userInfo == null || !ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // A failed or empty answer leaves the button as it was; this path never changes
                // the fan count.
                if (!rs.isOk() || rs.data == null) {
                    return;
                }
                userInfo.isFollow = rs.data;
                followButton.setSelected(userInfo.isFollow);
                followButton.setText(getString(userInfo.isFollow ? R.string.mine_followed : R.string.mine_add_follow));
            }
        });
    }
}
