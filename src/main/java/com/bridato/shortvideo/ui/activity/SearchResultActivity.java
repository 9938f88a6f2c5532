/*
 * Shows search results for one keyword: initView reads the "keyWord" extra into a field and shows
 * it as the title, and initData hosts a SearchResultListFragment built from that field, so
 * initView must run first. Back and cancel simply finish, while tapping the title finishes with
 * result code 4, which SearchActivity's onActivityResult checks.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.statusbar.StatusBarUtils;
import app.util.FragmentUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.SearchResultListFragment;

public class SearchResultActivity extends AppActivity {

    private TextView titleView;
    private ImageView cleanView;
    private TextView cancelView;
    private String keyword;

    @Override
    public void initData() {
        // Skips adding when the container already holds a fragment, such as one restored by the
        // FragmentManager after recreation, so results are not stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), SearchResultListFragment.newInstance(keyword), R.id.fl_container);
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setTitleBarPadding(this, findViewById(R.id.ll_search));
        keyword = getStringExtra("keyWord");
        titleView = findViewById(R.id.tv_search);
        cleanView = findViewById(R.id.iv_clean);
        cancelView = findViewById(R.id.tv_cancel);
        titleView.setText(keyword);
        setOnClickListeners(R.id.tv_back, R.id.tv_search, R.id.tv_cancel);
        KeyboardUtils.j(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back || v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            setResult(4);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }
}
