/*
 * Shows the user card, the wallet figures and a grid of entry tabs, each filled by a TaskApi
 * request whose JSON body JsonParser turns into a Result. onResume first paints the card from the
 * session's cached user, and only when logged in asks the server for the fresh profile and wallet.
 * The tab list is requested in initData and again on resume only while the adapter still holds no
 * entries, for instance after a failed first request. Every success callback checks isAdded before
 * touching views, and every onFail is empty, so a failed request leaves the text it found.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.glide.GlideUtils;
import app.model.GoldTable;
import app.model.SectionEntity;
import app.model.UserInfo;
import app.moderation.UserSession;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.JsonParser;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.MineTabAdapter;

import java.util.List;

/**
 * 我的
 * <p>
 * The user's card (from UserSession, refreshed by /user/getUserById), gold and energy
 * (/task/getWallet), and the entries of
 * /user/getMineTabList (MineTabAdapter opens each entry's scheme). The card and wallet are read
 * again on every resume, so a login, logout or profile edit shows when the tab comes back.
 */
public class MineFragment extends AppFragment<AppActivity> {

    /**
     * Columns of the tab grid: eight entries fill two rows of four.
     */
    private static final int TAB_SPAN_COUNT = 4;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView userIdView;
    private TextView introView;
    private TextView goldView;
    private TextView moneyView;
    private TextView energyView;
    private MineTabAdapter tabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_mine_avatar);
        nameView = findViewById(R.id.tv_mine_name);
        userIdView = findViewById(R.id.tv_mine_id);
        introView = findViewById(R.id.tv_mine_intro);
        goldView = findViewById(R.id.tv_mine_gold);
        moneyView = findViewById(R.id.tv_mine_money);
        energyView = findViewById(R.id.tv_mine_energy);

        RecyclerView tabView = findViewById(R.id.rv_mine_tab);
        tabView.setLayoutManager(new GridLayoutManager(getContext(), TAB_SPAN_COUNT));
        tabAdapter = new MineTabAdapter();
        tabView.setAdapter(tabAdapter);

        // All four areas go to onClick, which sends them to login while logged out, except
        // settings.
        setOnClickListener(R.id.tv_mine_setting, R.id.ll_mine_user, R.id.ll_mine_gold, R.id.ll_mine_energy);
    }

    @Override
    public void initData() {
        // If the first resume comes while this request is still in flight, the adapter is empty
        // then and onResume asks a second time.
        loadTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound from the session first, so the card is right at once and the requests below only
        // refresh it.
        bindUser();
        if (UserSession.getInstance().isLoggedIn()) {
            loadUser();
            loadWallet();
        } else {
            // Logged out, the wallet is reset, or the figures of the last logged-in user would
            // stay on screen.
            goldView.setText(R.string.mine_wallet_empty);
            moneyView.setText("");
            energyView.setText(R.string.mine_wallet_empty);
        }
        if (tabAdapter.getData().isEmpty()) {
            loadTabs();
        } else {
            // The red points depend on the login state and on the entries read meanwhile.
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same uuid that each request below was made with.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public void onClick(View v) {
        // Read once per tap; the settings entry opens whatever the login state.
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        if (v.getId() == R.id.tv_mine_setting) {
            IntentRouter.openSettings();
        } else if (!loggedIn) {
            // The card and the wallet lead to login while logged out.
            IntentRouter.openLogin();
        } else if (v.getId() == R.id.ll_mine_user) {
            IntentRouter.openEditInfo();
        } else if (v.getId() == R.id.ll_mine_gold) {
            IntentRouter.openWithdraw();
        } else if (v.getId() == R.id.ll_mine_energy) {
            IntentRouter.openEnergyPay();
        }
    }

    private void bindUser() {
        // The card falls to its login prompt both when logged out and when the session has no user
        // stored.
        UserInfo user = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser() : null;
        if (user == null) {
            avatarView.setImageResource(R.drawable.avatar_placeholder_ic);
            nameView.setText(R.string.mine_login_now);
            userIdView.setText(R.string.mine_login_tip);
            introView.setVisibility(View.GONE);
            return;
        }
        // A null avatar is passed as an empty string; placeholder and error both use the default
        // avatar, so an empty or failed load looks like the logged-out card.
        GlideUtils.with(getContext())
                .load(user.userAvatar == null ? "" : user.userAvatar)
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .into(avatarView);
        nameView.setText(user.userName == null ? "" : user.userName);
        // A null id becomes "", so the formatted text never shows the word null.
        userIdView.setText(getString(R.string.mine_user_id, user.userId == null ? "" : user.userId));
        introView.setVisibility(View.VISIBLE);
        introView.setText(TextUtils.isEmpty(user.introduction) ? getString(R.string.mine_intro_empty) : user.introduction);
    }

    /** The profile as the server keeps it (an edit saves it there), kept in the session and shown. */
    private void loadUser() {
        TaskApi.getInstance().getUser("", uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                Result<UserInfo> result = JsonParser.parseResult(body, UserInfo.class);
                // Dropped if the fragment is detached or the user logged out while the request
                // ran.
                if (!isAdded() || !UserSession.getInstance().isLoggedIn()) {
                    return;
                }
                // only the profile of the user still logged in (a login may have changed it meanwhile)
                if (result.isOk() && result.data != null
                        && TextUtils.equals(result.data.userId, UserSession.getInstance().getUserId())) {
                    // Saved before bindUser, which reads the user back from the session rather
                    // than from this result.
                    UserSession.getInstance().saveUser(result.data);
                    bindUser();
                }
            }

            @Override
            public void onFail(HttpError e) {
            }
        });
    }

    private void loadWallet() {
        TaskApi.getInstance().getWallet(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (!isAdded()) {
                    return;
                }
                Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                if (result.isOk() && result.data != null) {
                    // Gold appears twice: the raw count here and, below it, the amount
                    // CommonUtils.formatGold derives from the same number.
                    goldView.setText(String.valueOf(result.data.totalGoldNum));
                    moneyView.setText(getString(R.string.mine_gold_money, CommonUtils.formatGold(result.data.totalGoldNum)));
                    // Energy as current over maximum: 3 of 5 shows "3/5".
                    energyView.setText(result.data.energyNum + "/" + result.data.maxEnergy);
                }
            }

            @Override
            public void onFail(HttpError e) {
            }
        });
    }

    private void loadTabs() {
        TaskApi.getInstance().getMineTabList(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (!isAdded()) {
                    return;
                }
                // The data is a list of tab entries, not one object, hence parseResultData.
                Result<List<SectionEntity.SectionItem>> result = JsonParser.parseResultData(body, SectionEntity.SectionItem.class);
                if (result.isOk() && result.data != null) {
                    // Once this list is non-empty, later resumes only redraw it instead of
                    // requesting it again.
                    tabAdapter.setNewData(result.data);
                }
            }

            @Override
            public void onFail(HttpError e) {
            }
        });
    }
}
