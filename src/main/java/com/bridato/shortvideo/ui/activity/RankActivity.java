/*
 * Shows a ranking screen with two RankListFragment pages, one per rank type, in a ViewPager whose
 * tabs come from a MagicIndicator CommonNavigator. The navigator reads its count and titles from
 * the same pagerAdapter. ViewPagerHelper keeps the indicator in step with swipes, and tapping a
 * tab sets the pager's current item. The back view finishes the activity.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import app.util.ColorUtils;
import app.util.ResourceUtils;
import app.statusbar.StatusBarUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.ui.fragment.RankListFragment;
import com.bridato.shortvideo.widget.BoldTitleView;
import com.hjq.base.FragmentPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RankActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private TextView titleView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initView() {
        // Pads the title bar by the status bar height so it sits below the status bar.
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.rl_title_bar));
        titleView = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    public void initData() {
        titleView.setText(ResourceUtils.getString(R.string.rank_title));
        pagerAdapter = new FragmentPagerAdapter<>(this);
        // Each fragment is handed to the adapter with a literal tab title; the navigator later
        // reads these titles back through getPageTitle.
        pagerAdapter.b(RankListFragment.newInstance(RankListFragment.RANK_TYPE_2), "智慧点");
        pagerAdapter.b(RankListFragment.newInstance(RankListFragment.RANK_TYPE_3), "精力点");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // The navigator is created after the pager has its adapter because its callbacks read
        // count and titles from pagerAdapter; bind then forwards pager scrolls and selections to
        // the indicator.
        magicIndicator.setNavigator(createNavigator());
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Routes tv_back clicks to onClick below.
        setOnClickListener(R.id.tv_back);
    }

    private CommonNavigator createNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count always follows the pager's page count, so tabs and pages stay one
                // to one.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Gray titles turn black when selected, at 16 text size.
                BoldTitleView titleView = new BoldTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.setTextSize(16);
                // Tapping a tab moves the pager, and bind carries the change back to the
                // indicator.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 24dp line under the selected tab instead of one sized
                // to the title, lifted 4dp with 4dp rounded ends.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(24.0f));
                linePagerIndicator.setColors(ColorUtils.getColor(R.color.color_333333));
                linePagerIndicator.setYOffset(DensityUtils.dp2px(4.0f));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(4.0f));
                // Different interpolators for the two ends make the line stretch and then shrink
                // as it slides between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return linePagerIndicator;
            }
        });
        return commonNavigator;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * The page listener callbacks are empty; ViewPagerHelper drives the indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
