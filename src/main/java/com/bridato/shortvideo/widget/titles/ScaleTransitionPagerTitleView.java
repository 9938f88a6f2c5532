/*
 * Scales a pager title between minScale and full size as it becomes or stops being the selected
 * tab, on top of the colour change the parent class applies. onEnter and onLeave receive a
 * progress fraction and map it linearly onto the scale range, so the two callbacks together
 * animate one tab growing while its neighbour shrinks.
 */
package com.bridato.shortvideo.widget.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Smallest scale, reached by a fully unselected title; the selected title is always drawn at
     * 1.0.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear blend from minScale to 1, e.g. minScale 0.75 and enterPercent 0.5 give 0.75 +
        // 0.25 × 0.5 = 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Inverted progress: leavePercent 0 keeps the full 1.0 and leavePercent 1 lands on
        // minScale.
        setScaleX(minScale + (1.0f - minScale) * (1.0f - leavePercent));
        setScaleY(minScale + (1.0f - minScale) * (1.0f - leavePercent));
    }

}
