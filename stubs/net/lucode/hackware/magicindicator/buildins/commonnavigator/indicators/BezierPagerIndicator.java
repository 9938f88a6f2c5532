// Stand-in for the MagicIndicator BezierPagerIndicator, not served by any registry (it is a g.a.a.a.g.c.a.c_2
// too): two dots under the titles joined by a curved waist; while the pager scrolls one dot runs ahead and the
// other follows, and the colour passes to the next one of the list.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Interpolator startInterpolator = new AccelerateInterpolator();
    private final Interpolator endInterpolator = new DecelerateInterpolator();
    private final float maxCircleRadius;
    private final float minCircleRadius;
    /**
     * Starts at 0, while the library's default offset is 1.5dp.
     */
    private float yOffset;
    private float leftX;
    private float leftRadius;
    private float rightX;
    private float rightRadius;
    private List<Integer> colors;
    private List<PositionData> positionDataList;

    public BezierPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        // Both radii are fixed at 3.5dp and 2dp, and the interpolators are fixed too. The library
        // offers setters for the radii and the interpolators.
        maxCircleRadius = 3.5f * density;
        minCircleRadius = 2f * density;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - yOffset - maxCircleRadius;
        canvas.drawCircle(leftX, y, leftRadius, paint);
        canvas.drawCircle(rightX, y, rightRadius, paint);
        path.reset();
        float middleX = (leftX + rightX) / 2;
        path.moveTo(rightX, y);
        path.lineTo(rightX, y - rightRadius);
        path.quadTo(middleX, y, leftX, y - leftRadius);
        path.lineTo(leftX, y + leftRadius);
        path.quadTo(middleX, y, rightX, y + rightRadius);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, current, next));
        }
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(position + 1, last)));
        float from = current.horizontalCenter();
        float distance = next.horizontalCenter() - from;
        rightX = from + distance * startInterpolator.getInterpolation(positionOffset);
        leftX = from + distance * endInterpolator.getInterpolation(positionOffset);
        rightRadius = maxCircleRadius + (minCircleRadius - maxCircleRadius) * endInterpolator.getInterpolation(positionOffset);
        leftRadius = minCircleRadius + (maxCircleRadius - minCircleRadius) * startInterpolator.getInterpolation(positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }
}
