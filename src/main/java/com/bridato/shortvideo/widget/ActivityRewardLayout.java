/*
 * Draws an activity-degree progress track with four boxes: a start box at 0 and chests at 35, 60
 * and 100. setProgress clamps the value, puts a "still needed" bubble on the next unreached chest,
 * and for each reached chest either starts its shake and shows the open label or, when AppPrefs
 * marks that degree rewarded, stops it and shows the claimed label. onDraw paints a grey track
 * with an orange fill, and onLayout places the chests along the track at the same fractions. Taps
 * on a reached, unclaimed chest go to OnRewardListener; hosts can pause and resume the shakes, and
 * detaching ends them.
 */
package com.bridato.shortvideo.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.AppPrefs;

import c.g.a.c.o4;
import com.blankj.utilcode.util.ConvertUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.bridato.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃度奖励布局
 */
public class ActivityRewardLayout extends FrameLayout {
    /**
     * Shared by both strokes in onDraw; only its colour changes between the track and the fill.
     */
    private Paint paint;
    /**
     * Decoded only for its width, which sets where the track starts and offsets every box in
     * onLayout.
     */
    private Bitmap rewardBitmap;
    /**
     * Width of each box in pixels, 80dp; half of it shifts a chest onto its threshold in onLayout.
     */
    private int itemWidth;
    /**
     * Pixel length of the full track, o4.i() minus 86dp; the fill and the chest positions both
     * scale from it.
     */
    private int progressLength;
    /**
     * Current degree, kept within 0 to 100 by setProgress.
     */
    private int progress = 0;

    /**
     * Children 0 to 3; child 0 is the start box and gets no animator.
     */
    private static final int REWARD_COUNT = 4;
    /**
     * Holds the shakes of children 1, 2 and 3 at indexes 0, 1 and 2, so an animator's index is its
     * child's index minus one.
     */
    private List<ObjectAnimator> animators = new ArrayList<>();
    private OnRewardListener listener;


    public interface OnRewardListener {
        /**
         * degree is the threshold of the tapped chest: 35, 60 or 100.
         */
        void onReward(int degree);
    }

    public ActivityRewardLayout(@NonNull Context context) {
        this(context, null);
    }

    public ActivityRewardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityRewardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default; without this the track and fill would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(ConvertUtils.dp2px(8));//线的宽度
        paint.setStrokeCap(Paint.Cap.ROUND);
        progressLength = o4.i() - ConvertUtils.dp2px(86);//进程长度
        //图片格式转换

        rewardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_active_degree_0);
        itemWidth = ConvertUtils.dp2px(80);
        // Must come after itemWidth is set, since every box is sized from it.
        initViews();
    }


    private void initViews() {
        // Clearing first lets a rebuild start from nothing, with no stale boxes or animators left
        // over.
        removeAllViews();
        animators.clear();

        for (int i = 0; i < REWARD_COUNT; i++) {

            // Inflated without a parent, so its size comes from lp below: 80dp wide and full
            // height.
            View itemView = inflate(getContext(), R.layout.item_active_reward, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView ivActiveBox = itemView.findViewById(R.id.iv_active_box);
            TextView tvActiveValue = itemView.findViewById(R.id.tv_active_value);

            ivActiveBox.setImageResource(getRewardIcon(i));
            tvActiveValue.setText(getRewardText(i));

            itemView.setLayoutParams(lp);
            //开宝箱点击事件
            itemView.setOnClickListener(v -> {
                onRewardClick(v);
            });
            addView(itemView);

            // Index 0 gets no shake, which keeps animators aligned with children 1 to 3.
            if (i > 0) {
                animators.add(createShakeAnimator(ivActiveBox, 0.9f, 1.1f, 20, 1500));
            }
        }

        // Applies the stored progress to the new boxes; from the constructor that is 0, so every
        // chest starts still and the bubble sits on child 1 saying 35 is needed.
        setProgress(progress);
    }

    private void onRewardClick(View view) {
        // Finds the box by its position among the children; child 0 does nothing. A chest fires
        // onReward only when progress has reached its threshold, AppPrefs has not marked that
        // degree rewarded and a listener is set. Nothing here records the reward or changes the
        // box; its label changes on the next setProgress call, which reads AppPrefs again.
        int index = indexOfChild(view);
        if (index == 1) {
            if (progress >= 35 && !AppPrefs.isActiveDegreeRewarded(35) && listener != null) {
                listener.onReward(35);
            }
        } else if (index == 2) {
            if (progress >= 60 && !AppPrefs.isActiveDegreeRewarded(60) && listener != null) {
                listener.onReward(60);
            }
        } else if (index == 3) {
            if (progress >= 100 && !AppPrefs.isActiveDegreeRewarded(100) && listener != null) {
                listener.onReward(100);
            }
        }
    }

    /**
     * Label shown on each box until the open or claimed state replaces it; index 0 and any other
     * index give "0".
     */
    private String getRewardText(int index) {
        switch (index) {
            case 1:
                return "35";
            case 2:
                return "60";
            case 3:
                return "100";
            default:
                return "0";
        }
    }

    /**
     * Icon per box, with the same fallback to the zero icon.
     */
    private int getRewardIcon(int index) {
        switch (index) {
            case 1:
                return R.drawable.ic_active_degree_35;
            case 2:
                return R.drawable.ic_active_degree_60;
            case 3:
                return R.drawable.ic_active_degree_100;
            default:
                return R.drawable.ic_active_degree_0;
        }
    }

    /**
     * Builds one looping animation that scales and rocks target together. Scale goes from 1 down
     * to minScale at a quarter, up to maxScale at half, holds there until three quarters, then
     * returns to 1; rotation swings between -maxDegree and maxDegree every tenth and ends at 0.
     * With the 1500 ms and 20 degrees used here, each swing lasts 150 ms. The animator is returned
     * unstarted.
     */
    private ObjectAnimator createShakeAnimator(View target, float minScale, float maxScale, float maxDegree, long duration) {
        //伸缩动画
        PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, minScale),
                Keyframe.ofFloat(0.5f, maxScale),
                Keyframe.ofFloat(0.75f, maxScale),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, minScale),
                Keyframe.ofFloat(0.5f, maxScale),
                Keyframe.ofFloat(0.75f, maxScale),
                Keyframe.ofFloat(1f, 1f)
        );
        //摇晃动画
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION
                , Keyframe.ofFloat(0f, 0f)
                , Keyframe.ofFloat(0.1f, -maxDegree)
                , Keyframe.ofFloat(0.2f, maxDegree)
                , Keyframe.ofFloat(0.3f, -maxDegree)
                , Keyframe.ofFloat(0.4f, maxDegree)
                , Keyframe.ofFloat(0.5f, -maxDegree)
                , Keyframe.ofFloat(0.6f, maxDegree)
                , Keyframe.ofFloat(0.7f, -maxDegree)
                , Keyframe.ofFloat(0.8f, maxDegree)
                , Keyframe.ofFloat(0.9f, -maxDegree)
                , Keyframe.ofFloat(1.0f, 0f));
        //摇晃 伸缩同时进行
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, sx, sy, rotate);
        //一直循环
        animator.setDuration(duration);
        // First and last frames match, so each loop restarts without a jump and end() leaves the
        // box at rest.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }


    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..100, then finds the next unreached threshold: e.g. 40 gives rateIndex 2 and
     * remain 20, so child 2 shows "还差20活跃". At 100 rateIndex stays -1 and no bubble is shown.
     */
    public void setProgress(int progress) {
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= 100) {
            progress = 100;
        }
        this.progress = progress;

        int remain = 0;
        int rateIndex = -1;
        if (progress < 35) {
            rateIndex = 1;
            remain = 35 - progress;
        } else if (progress < 60) {
            rateIndex = 2;
            remain = 60 - progress;
        } else if (progress < 100) {
            rateIndex = 3;
            remain = 100 - progress;
        }

        // Starts at 1 because child 0 has no animator; its bubble never shows anyway, since
        // rateIndex is never 0.
        for (int i = 1; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            TextView tvActiveValue = itemView.findViewById(R.id.tv_active_value);
            if (i == 1) {
                if (!animators.isEmpty()) {
                    ObjectAnimator animator = animators.get(0);
                    if (animator != null) {
                        // A reached chest shakes with the open label until AppPrefs marks degree
                        // 35 rewarded, then stops and shows claimed; below the threshold only its
                        // shake is stopped.
                        if (progress >= 35) {
                            if (!AppPrefs.isActiveDegreeRewarded(35)) {
                                showOpenBox(animator, tvActiveValue);
                            } else {
                                showClaimed(animator, tvActiveValue);
                            }
                        } else {
                            stopAnimator(animator);
                        }
                    }
                }
            } else if (i == 2) {
                if (animators != null && animators.size() > 1) {
                    ObjectAnimator animator = animators.get(1);
                    if (animator != null) {
                        // Same rule for the 60 chest, using animators index 1.
                        if (progress >= 60) {
                            if (!AppPrefs.isActiveDegreeRewarded(60)) {
                                showOpenBox(animator, tvActiveValue);
                            } else {
                                showClaimed(animator, tvActiveValue);
                            }
                        } else {
                            stopAnimator(animator);
                        }
                    }
                }
            } else if (i == 3) {
                if (animators != null && animators.size() > 2) {
                    ObjectAnimator animator = animators.get(2);
                    if (animator != null) {
                        // Same rule for the 100 chest, using animators index 2.
                        if (progress >= 100) {
                            if (!AppPrefs.isActiveDegreeRewarded(100)) {
                                showOpenBox(animator, tvActiveValue);
                            } else {
                                showClaimed(animator, tvActiveValue);
                            }
                        } else {
                            stopAnimator(animator);
                        }
                    }
                }
            }

            //气泡和三角显示与隐藏
            TextView tvRateActive = itemView.findViewById(R.id.tv_rate_active);
            ImageView ivActiveTriangle = itemView.findViewById(R.id.iv_active_triangle);
            tvRateActive.setVisibility(i == rateIndex ? VISIBLE : GONE);
            ivActiveTriangle.setVisibility(i == rateIndex ? VISIBLE : GONE);

            // The text is set on every box, but only the one at rateIndex is visible.
            tvRateActive.setText("还差" + remain + "活跃");

        }

        // Schedules a layout pass, which runs onLayout and places the boxes again.
        requestLayout();
    }


    private void startAnimator(ObjectAnimator animator) {
        // Skips a running animator so repeated setProgress calls do not restart a shake midway.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void stopAnimator(ObjectAnimator animator) {
        // end() jumps to the final frame, scale 1 and rotation 0, instead of freezing the box
        // mid-tilt.
        if (animator.isRunning()) {
            animator.end();
        }
    }


    private void showClaimed(ObjectAnimator animator, TextView tvActiveValue) {
        //停止动画
        stopAnimator(animator);
        tvActiveValue.setText("已领取");
        tvActiveValue.setTextColor(ColorUtils.getColor(R.color.color_303741));
        // Resource 0 removes the badge background that showOpenBox applied.
        tvActiveValue.setBackgroundResource(0);
    }

    private void showOpenBox(ObjectAnimator animator, TextView tvActiveValue) {
        startAnimator(animator);
        tvActiveValue.setText("开宝箱");
        tvActiveValue.setTextColor(ColorUtils.getColor(R.color.white));
        tvActiveValue.setBackgroundResource(R.drawable.shape_task_active_degree);
    }

    /**
     * 当 View 执行绘制时调用该方法
     *
     * @param canvas 表示当前 View 的画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs along the vertical middle, starting 12dp plus half the bitmap width from
        // the left.
        int y = getHeight() / 2;
        int startX = ConvertUtils.dp2px(12) + rewardBitmap.getWidth() / 2;
        paint.setColor(ColorUtils.getColor(R.color.color_eeeff0));
        canvas.drawLine(startX, y, progressLength + startX, y, paint);
        // Progress 0 skips the fill and leaves only the grey track.
        if (progress != 0) {
            paint.setColor(ColorUtils.getColor(R.color.color_f77f29));
            // The float cast avoids integer division: progress 35 fills 0.35 of progressLength,
            // whereas 35 / 100 in ints would be 0.
            canvas.drawLine(startX, y, startX + (float) progress / 100 * progressLength, y, paint);
        }
    }

    /**
     * 当 View 调用 layout 方法时被回调，在这个方法中确定自己的位置
     *
     * @param changed changed 标记当前 View 是否发生位置变化
     * @param left    当前 View 和 父 View 左边的距离
     * @param top     当前 View 和 父 View 顶部的距离
     * @param right   当前 View 和 父 View 右边的距离
     * @param bottom  当前 View 和 父 View 底部的距离
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places every child at its left edge; setX then moves each box along
        // the track.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 1) {
            View child0 = getChildAt(0);
            // Shifted left by the bitmap width less 6dp, which puts it past the view's left edge
            // whenever the bitmap is wider than 6dp.
            child0.setX(-rewardBitmap.getWidth() + ConvertUtils.dp2px(6));
        }

        if (getChildCount() >= 2) {
            View child1 = getChildAt(1);
            // Each chest sits at its threshold fraction of progressLength, moved left by half a
            // box and right by the bitmap width: with progressLength 1000, itemWidth 240 and a
            // 100px bitmap, child 1 goes to 350 - 120 + 100 = 330. itemWidth / 2 is integer
            // division.
            child1.setX((float) (progressLength * 0.35 - itemWidth / 2 + rewardBitmap.getWidth()));

        }

        if (getChildCount() >= 3) {
            View child2 = getChildAt(2);
            child2.setX((float) (progressLength * 0.6 - itemWidth / 2 + rewardBitmap.getWidth()));
        }

        if (getChildCount() >= 4) {
            View child3 = getChildAt(3);
            child3.setX((float) (progressLength * 1.0 - itemWidth / 2 + rewardBitmap.getWidth()));
        }
    }


    public void setOnRewardListener(OnRewardListener listener) {
        this.listener = listener;
    }

    public void pauseAnimations() {
        // Pauses only running shakes, and resumeAnimations resumes only paused ones, so a chest
        // that was stopped stays still.
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                if (animator.isRunning()) {
                    animator.pause();
                }
            }
        }
    }

    public void resumeAnimations() {
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                if (animator.isPaused()) {
                    animator.resume();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending rather than only pausing leaves each box at rest; nothing restarts the shakes
        // after reattaching until setProgress runs again.
        if (animators != null) {
            for (ObjectAnimator animator : animators) {
                if (animator.isRunning()) {
                    animator.pause();
                    animator.end();
                }
            }
        }

    }
}
