package com.bridato.shortvideo.ui.activity;

import c.g.a.c.r1;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.CategoryListFragment;

/**
 * 分类选择界面
 *
 * Hosts CategoryListFragment. A pick returns RESULT_OK with the extras "categoryName" and
 * "categoryId" (set by the fragment); going back returns RESULT_CANCELED.
 */
public final class CategoryListActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    public void initView() {
        setTitle(R.string.category_list_title);
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            r1.a(getSupportFragmentManager(), CategoryListFragment.newInstance(), R.id.fl_container);
        }
    }
}
