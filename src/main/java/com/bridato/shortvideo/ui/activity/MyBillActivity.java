/*
 * Bill screen with two tabs, a GoldListFragment and a WithdrawListFragment, paged in a ViewPager
 * under a MagicIndicator tab strip. initData fills the pager adapter first and then builds the
 * navigator, whose adapter reads the tab count and titles back from that same pager adapter, so
 * the pages and tabs stay in step. Tapping a tab title moves the pager, and e_2.a is called with
 * the indicator and the pager. The page-change callbacks are registered but have empty bodies.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;
import c.r.a.f.f_2;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.ui.fragment.GoldListFragment;
import com.bridato.shortvideo.ui.fragment.WithdrawListFragment;
import com.bridato.shortvideo.widget.BoldTitleView;
import com.hjq.base.FragmentPagerAdapter;

import g.a.a.a.e_2;
import g.a.a.a.g.c.a.a_2;
import g.a.a.a.g.c.a.c_2;
import g.a.a.a.g.c.a.d_2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyBillActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private TextView tvTitle;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bill;
    }


    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));

        tvTitle = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

    }

    @Override
    public void initData() {
        tvTitle.setText(StringUtils.getString(R.string.mine_my_bill));

        pagerAdapter = new FragmentPagerAdapter<>(this);
        // Pages are added in tab order, and these strings become the tab titles through
        // getPageTitle.
        pagerAdapter.b(GoldListFragment.newInstance(), "明细");
        pagerAdapter.b(WithdrawListFragment.newInstance(), "提现");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Must come after the pages are added, because the navigator adapter's a() and c() read
        // the count and titles from pagerAdapter.
        magicIndicator.setNavigator(createNavigator());
        e_2.a(magicIndicator, viewPager);

        setOnClickListener(R.id.tv_back);
    }


    //线性标题
    private CommonNavigator createNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new a_2() {
            @Override
            public int a() {
                // The tab count follows the pager adapter, two here.
                return pagerAdapter.getCount();
            }

            @Override
            public c_2 b(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // MODE_EXACTLY draws the line at the fixed 24 dp width set next, rather than
                // matching the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(24f));
                // 线条的颜色发生变化时的颜色
                indicator.setColors(ColorUtils.getColor(R.color.color_333333));
                // 设置Y偏移量
                indicator.setYOffset(SizeUtils.dp2px(4f));
                // 设置圆角矩形
                indicator.setRoundRadius(SizeUtils.dp2px(4f));
                // 设置indicator变换速率
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));

                return indicator;
            }

            @Override
            public d_2 c(Context context, int index) {
                BoldTitleView titleView = new BoldTitleView(context);
                //正常则 灰色
                titleView.setNormalColor(Color.GRAY);
                // 选中是黑色
                titleView.setSelectedColor(Color.BLACK);

                // The title for each index comes from the same adapter the pager uses, so a click
                // selects the matching page.
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.setTextSize(16);

                titleView.setOnClickListener((view) -> viewPager.setCurrentItem(index));

                return titleView;
            }
        });

        return commonNavigator;
    }


    @Override
    public void onClick(View v) {

        // f_2.a runs for every click, before the id check.
        f_2.a(this, v);

        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
