/*
 * Pager title whose typeface follows the indicator's calls: after the parent's a it draws bold,
 * after the parent's b it draws in the regular weight, and the colour handling stays with
 * ColorTransitionPagerTitleView.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 粗体字
 */
public class BoldTitleView extends ColorTransitionPagerTitleView {
    public BoldTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        // Set after super so the bold weight is what the next draw uses.
        getPaint().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);
        getPaint().setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }
}
