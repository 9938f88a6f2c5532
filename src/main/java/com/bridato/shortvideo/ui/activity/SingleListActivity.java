/*
 * Generic host that shows one list page chosen by the "type" int extra. initView stores it in
 * pageType, and initData turns it into a title with getPageTitle and a fragment with
 * createFragment, then adds the fragment to fl_container. When the "needLogin" extra is true and
 * no user is logged in, initData opens login and finishes instead, before building anything.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.IntentRouter;
import app.moderation.UserSession;
import app.statusbar.StatusBarUtils;
import app.util.FragmentUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.AnswerRecordListFragment;
import com.bridato.shortvideo.ui.fragment.FansListFragment;
import com.bridato.shortvideo.ui.fragment.FollowListFragment;
import com.bridato.shortvideo.ui.fragment.MyCollectListFragment;
import com.bridato.shortvideo.ui.fragment.MyMedalListFragment;
import com.bridato.shortvideo.ui.fragment.MyPraiseListFragment;
import com.bridato.shortvideo.ui.fragment.MyPublishListFragment;
import com.bridato.shortvideo.ui.fragment.SystemMessageListFragment;

/**
 * 单个列表页
 */

public class SingleListActivity extends AppActivity {

    private TextView titleView;
    private int pageType;

    /**
     * Types 1 to 12 each map to a fragment: 2 and 10 share FansListFragment, and 7, 8, 9 and 11
     * all use SystemMessageListFragment with the arguments 0, 1, 2 and 4. Any other type returns
     * null, which initData treats as nothing to add.
     */
    private Fragment createFragment(int type) {
        Fragment fragment = null;
        switch (type) {
            case 1:
                fragment = FollowListFragment.newInstance();
                break;
            case 2:
            case 10:
                fragment = FansListFragment.newInstance();
                break;
            case 3:
                fragment = MyPraiseListFragment.newInstance("");
                break;
            case 4:
                fragment = AnswerRecordListFragment.newInstance();
                break;
            case 5:
                fragment = MyMedalListFragment.newInstance();
                break;
            case 6:
                fragment = MyCollectListFragment.newInstance();
                break;
            case 7:
                fragment = SystemMessageListFragment.newInstance(0);
                break;
            case 8:
                fragment = SystemMessageListFragment.newInstance(1);
                break;
            case 9:
                fragment = SystemMessageListFragment.newInstance(2);
                break;
            case 11:
                fragment = SystemMessageListFragment.newInstance(4);
                break;

            case 12:
                fragment = MyPublishListFragment.newInstance();
                break;
        }
        return fragment;
    }

    /**
     * Follows the same type numbers as createFragment, but 10 gets its own title even though it
     * shares the fans fragment with 2; an unknown type yields an empty title.
     */
    private String getPageTitle(int type) {

        switch (type) {
            case 1:
                return getString(R.string.my_follow_title);
            case 2:
                return getString(R.string.my_fans_title);
            case 3:
                return getString(R.string.mine_my_praise);
            case 4:
                return getString(R.string.mine_answer_record);
            case 5:
                return getString(R.string.mine_my_medal);
            case 6:
                return getString(R.string.mine_my_collect);
            case 7:
                return getString(R.string.msg_system);
            case 8:
                return getString(R.string.msg_official);
            case 9:
                return getString(R.string.msg_comment);
            case 10:
                return getString(R.string.msg_fans);
            case 11:
                return getString(R.string.msg_praise);
            case 12:
                return getString(R.string.mine_my_publish);
            default:
                return "";
        }

    }

    @Override
    public void initData() {
        // Returns right after finish so no title or fragment is built for a page that needs a
        // login.
        if (getBooleanExtra("needLogin") && !UserSession.getInstance().isLoggedIn()) {
            ToastUtils.showLong(R.string.please_login);
            IntentRouter.openLogin();
            finish();
            return;
        }

        titleView.setText(getPageTitle(this.pageType));
        // A fragment is created even when one is already attached, but it is added only if
        // fl_container is empty, so a fragment restored after recreation is kept and the new one
        // goes unused.
        Fragment fragment = createFragment(this.pageType);
        if (null != fragment && getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fl_container);
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setTitleBarPadding(this, findViewById(R.id.rl_title_bar));
        // initData reads pageType, so it depends on this method having run first.
        this.pageType = getIntExtra("type");

        titleView = findViewById(R.id.tv_title);
        setOnClickListeners(R.id.tv_back);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_single_list;
    }
}
