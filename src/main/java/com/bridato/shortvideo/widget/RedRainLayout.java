/*
 * A floating red-packet widget that the user can drag anywhere inside its parent; on release it
 * glides to the nearest side edge, and short taps are reported as clicks. It counts claims up to
 * maxProgress. showReward plays either the regular claim animation, which advances the count, or
 * the gold-egg animation, which resets it to 1, and when either ends a delayed handler message
 * restores the packet image. pauseRain and resumeRain set rainRunning, which decides whether the
 * loading view is shown after each restore. releaseAnimations, run on detach, drops pending
 * messages and the snap animator's listeners.
 */
package com.bridato.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bridato.shortvideo.R;

public class RedRainLayout extends FrameLayout {

    private static final int defaultMaxProgress = 6;

    /**
     * These are the msg.what codes for the delayed restores; as constant finals they can serve as
     * switch labels in the handler.
     */
    private final int eggStateCode = 2;
    private final int bagStateCode = 1;

    /**
     * Refreshed from the parent on each touch event and zero before the first touch; both the drag
     * clamps and the snap targets use them.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * lastRaw holds the previous move point for step-by-step dragging, while downRaw holds the
     * press point for the click test.
     */
    private int lastRawX = 0;
    private int lastRawY = 0;
    private int edgeMargin;
    private int topLimit;
    private int downRawX = 0;
    private int downRawY = 0;
    private long touchDownTime = 0;

    /**
     * Starts true; pauseRain and resumeRain flip it, and the handler reads it after each restore.
     */
    private boolean rainRunning = true;
    /**
     * Each flag is true from showReward until its restore message runs; pauseRain checks both so
     * that the loading view is not placed over a reward animation.
     */
    private boolean goldEggShown = false;
    private boolean completeShown = false;

    private int rewardCoinNum = 8;  //金币数量
    private int animDelayMillis = 3000;   //红包获取动画延迟时间
    private int currentProgress = 1;  //当前进度
    private int maxProgress = defaultMaxProgress;  //进度条最大值

    private RedRainListener listener;
    private ValueAnimator moveAnimator;
    // 红包
    private ImageView redBagView;
    // 签到引导图标
    private ImageView signGuideView;
    // 获取的金币
    private TextView goldText;
    // 未读数量
    private TextView unreadText;
    // 红包进度
    private TextView progressText;
    // 加载转圈动画
    private LottieAnimationView loadingAnim;
    // 领完红包后获取金币动画
    private LottieAnimationView completeAnim;
    // 金币彩蛋动画
    private LottieAnimationView goldEggAnim;

    private Handler uiHandler;

    public RedRainLayout(@NonNull Context context) {
        this(context, null);
    }

    public RedRainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedRainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bound to the looper of the constructing thread; the handler touches views, so the layout
        // must be built on the UI thread.
        uiHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case bagStateCode:
                        completeShown = false;
                        // After a regular claim that reaches the maximum (for example 6 of 6), the
                        // egg image replaces the packet; otherwise the packet comes back.
                        if (currentProgress >= maxProgress) {
                            redBagView.setImageResource(R.drawable.ic_gold_egg);
                        } else {
                            redBagView.setImageResource(R.drawable.ic_rain_red_bag);
                        }
                        redBagView.setVisibility(View.VISIBLE);
                        completeAnim.setVisibility(View.INVISIBLE);
                        goldText.setVisibility(View.INVISIBLE);
                        break;
                    case eggStateCode:
                        goldEggShown = false;
                        redBagView.setImageResource(R.drawable.ic_rain_red_bag);
                        redBagView.setVisibility(View.VISIBLE);
                        goldEggAnim.setVisibility(View.INVISIBLE);
                        goldText.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                // After either restore, the loading view is made visible and z() is called only
                // while the rain is paused; otherwise it is hidden.
                if (!rainRunning) {
                    loadingAnim.setVisibility(View.VISIBLE);
                    loadingAnim.z();
                } else {
                    loadingAnim.setVisibility(View.INVISIBLE);
                }
            }
        };

        setClickable(true);
        setEnabled(true);
        setClipChildren(false);

        initViews(context);   //初始化UI
        initListeners();
    }

    private void initListeners() {
        // Converted to pixels here for use by the snap logic in onTouchEvent.
        edgeMargin = DensityUtils.dpToPx(16);
        topLimit = DensityUtils.dpToPx(72);
        progressText.setText(currentProgress + "/" + maxProgress);

        loadingAnim.setSpeed(1f);
        loadingAnim.setIgnoreDisabledSystemAnimations(true);
        loadingAnim.e(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boolean finished;
                try {
                    // Reads the system animator duration scale, defaulting to 1; a scale below 1
                    // halves the playback speed for later runs, and a read failure puts the speed
                    // back to 1.
                    float animScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
                    if (animScale < 1.0f) {
                        //系统动画缩放小于1时放慢播放速度
                        loadingAnim.setSpeed(0.5f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingAnim.setSpeed(1f);
                }
                // Judged when the animation ends, so it reflects any showReward calls made while
                // it played.
                finished = currentProgress >= maxProgress;
                loadingAnim.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onRainFinished(currentProgress, finished);
                }
            }
        });
        completeAnim.e(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Schedules the packet restore animDelayMillis later; the setter keeps that delay
                // at 1000 ms or more.
                uiHandler.sendEmptyMessageDelayed(bagStateCode, animDelayMillis);
            }
        });
        completeAnim.g(this::updateCompleteGain);
        goldEggAnim.e(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                uiHandler.sendEmptyMessageDelayed(eggStateCode, animDelayMillis);
                if (listener != null) {
                    listener.onGoldEggReward(rewardCoinNum);
                }
            }
        });
        goldEggAnim.g(this::updateGoldEggGain);
    }

    private void initViews(Context context) {
        // Inflates the layout into this frame; the findViewById lookups below depend on it.
        inflate(context, R.layout.view_red_rain_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        redBagView = findViewById(R.id.iv_red_bag);
        goldText = findViewById(R.id.tv_gain_coin_num);
        signGuideView = findViewById(R.id.iv_sign_guide);
        unreadText = findViewById(R.id.tv_unread_num);
        progressText = findViewById(R.id.tv_rain_progress);
        loadingAnim = findViewById(R.id.lottie_loading);
        completeAnim = findViewById(R.id.lottie_complete);
        goldEggAnim = findViewById(R.id.lottie_gold_egg);
    }

    /**
     * 更新【获取金币】动画
     */
    private void updateCompleteGain(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // The animated value is read as a float; once it passes 0.6 the "+N" text, with a leading
        // line break, appears and stays until the restore message hides it.
        if (value > 0.6f) {
            goldText.setText("\n+" + rewardCoinNum);
            goldText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新【快速获取金币】彩蛋动画
     */
    private void updateGoldEggGain(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Same as the claim version but with a 0.5 threshold and no line break.
        if (value > 0.5f) {
            goldText.setText("+" + rewardCoinNum);
            goldText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves linearly from the origin by the given ranges: originX 700 with toFloatX -132 gives 766
     * at value 0.5 and 832 at value 1; the listener is told on every frame.
     */
    private void animatePosition(int originX, int toFloatX, int originY, int toFloatY, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        setX(originX - toFloatX * value);
        setY(originY - toFloatY * value);
        if (listener != null) listener.onPositionChanged();
    }

    public void setUnreadVisible(boolean isVisible) {
        // Both views change together, both shown for true and both hidden for false, and only when
        // both were found in the layout.
        if (unreadText != null && signGuideView != null) {
            unreadText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            signGuideView.setVisibility(!isVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showReward(boolean isGoldEgg, int rewardCoin) {
        // Stored before either animation starts, so the gain text and onGoldEggReward report this
        // amount.
        rewardCoinNum = rewardCoin;
        if (isGoldEgg) {
            // 领取彩蛋，进度重新开始
            currentProgress = 1;
            progressText.setText(currentProgress + "/" + maxProgress);
            redBagView.setVisibility(View.INVISIBLE);
            goldEggAnim.setVisibility(View.VISIBLE);
            goldEggShown = true;
            goldEggAnim.z();
        } else {
            // 常规领取红包
            currentProgress++;
            // With max 6, a claim that takes progress from 5 to 6 shows the prize label instead of
            // "6/6".
            if (currentProgress >= maxProgress) {
                progressText.setText("彩蛋大奖");
            } else {
                progressText.setText(currentProgress + "/" + maxProgress);
            }
            redBagView.setVisibility(View.INVISIBLE);
            completeAnim.setVisibility(View.VISIBLE);
            // Marks the claim animation as on screen until the bag restore message clears it.
            completeShown = true;
            completeAnim.z();
        }
    }

    public int getAnimDelayMillis() {
        return animDelayMillis;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases on detach so that delayed restores and animator listeners do not outlive the
        // window.
        releaseAnimations();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent's size is read on every event and the parent is cast to View, so the clamps
        // follow any resize of the parent.
        if (getParent() != null) {
            View parentView = (View) getParent();
            parentWidth = parentView.getWidth();
            parentHeight = parentView.getHeight();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downRawX = (int) event.getRawX();
                lastRawX = downRawX;
                downRawY = (int) event.getRawY();
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous move, not from the press, so each move
                // shifts the view by just that step.
                int deltaX = (int) event.getRawX() - lastRawX;
                int deltaY = (int) event.getRawY() - lastRawY;

                float x = getX() + deltaX;
                float y = getY() + deltaY;
                // Keeps the view fully inside the parent: with a parent 1080 wide and the view 200
                // wide, x is held between 0 and 880.
                if (x <= 0) x = 0;
                if (y <= 0) y = 0;
                if (x >= (parentWidth - getWidth())) {
                    x = parentWidth - getWidth();
                }
                if (y >= (parentHeight - getHeight())) {
                    y = parentHeight - getHeight();
                }
                // 瞬间移动效果
                setX(x);
                setY(y);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (listener != null) listener.onPositionChanged();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                deltaX = (int) event.getRawX() - downRawX;
                deltaY = (int) event.getRawY() - downRawY;
                // A release counts as a click when it is within 5 px on each axis and under 500 ms
                // from the press; the snap below still runs for the same release.
                if (Math.abs(deltaX) < 5
                        && Math.abs(deltaY) < 5
                        && System.currentTimeMillis() - touchDownTime < 500) {
                    if (listener != null) listener.onClick();
                }

                // A release during a running snap is ignored so that two animators do not fight
                // over the position.
                if (moveAnimator != null && moveAnimator.isRunning()) {
                    return true;
                }
                // 停靠到边缘的动画
                int moveRangeX;
                int moveRangeY;
                int maxX, maxY;
                int originX = (int) getX();
                int originY = (int) getY();
                // rightX puts the right edge edgeMargin inside the parent: 1080 - 48 - 200 = 832
                // at density 3.
                int rightX = parentWidth - edgeMargin - getWidth();
                int centerY = parentHeight / 2 - getHeight() / 2;
                // The side is picked by comparing the view's left edge with the parent's middle,
                // so 700 against a 1080 parent goes right.
                if (originX <= parentWidth / 2) {
                    maxX = edgeMargin;
                } else {
                    maxX = rightX;
                }
                moveRangeX = originX - maxX;

                // Above the centre line the view is pushed down to topLimit only if it is higher
                // than that, and otherwise keeps its height; at or below centre it moves up to
                // centre, so with a parent 2000 high and the view 200 high, y 1500 goes to 900.
                if (originY < centerY) {
                    if (originY < topLimit) {
                        maxY = topLimit;
                    } else {
                        maxY = originY;
                    }
                } else {
                    maxY = centerY;
                }
                moveRangeY = originY - maxY;
                // No animator is started when the view already sits at its target.
                if (moveRangeX != 0 || moveRangeY != 0) {
                    moveAnimator = ValueAnimator.ofFloat(0f, 1f);
                    moveAnimator.setDuration(400);
                    moveAnimator.addUpdateListener(valueAnimator -> animatePosition(originX, moveRangeX, originY, moveRangeY, valueAnimator));
                    moveAnimator.start();
                }
                break;
            default:
                break;
        }
        // Always true, so this view keeps the whole gesture, including the moves that drag it.
        return true;
    }

    public boolean isRainRunning() {
        return rainRunning;
    }

    public void setAnimDelayMillis(int animDelayMillis) {
        // The delay is never set below 1000 ms.
        this.animDelayMillis = Math.max(animDelayMillis, 1000);
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamps into 1 to maxProgress and only stores the value; the label changes on the next
        // showReward.
        if (currentProgress <= 0) {
            currentProgress = 1;
        } else if (currentProgress >= maxProgress) {
            currentProgress = maxProgress;
        }
        this.currentProgress = currentProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Clamps into 1 to 99 without re-clamping currentProgress, so set the maximum before the
        // current value: with max 6, setCurrentProgress(10) stores 6 even if the maximum is raised
        // later.
        if (maxProgress <= 1) {
            maxProgress = 1;
        } else if (maxProgress > 99) {
            maxProgress = 99;
        }
        this.maxProgress = maxProgress;
    }

    public void setOnRedRainListener(RedRainListener listener) {
        this.listener = listener;
    }

    public void setRewardCoinNum(int rewardCoinNum) {
        this.rewardCoinNum = rewardCoinNum;
    }

    /**
     * Safe to call more than once because each part is null-checked; after it, no further snap
     * frames reach animatePosition.
     */
    public void releaseAnimations() {
        if (loadingAnim != null) {
            loadingAnim.y();
            loadingAnim.k();
            loadingAnim.A();
            loadingAnim.C();
        }
        if (goldEggAnim != null) {
            goldEggAnim.y();
            goldEggAnim.k();
            goldEggAnim.A();
            goldEggAnim.C();
        }
        if (completeAnim != null) {
            completeAnim.y();
            completeAnim.k();
            completeAnim.A();
            completeAnim.C();
        }
        if (moveAnimator != null) {
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
        }
        if (uiHandler != null) {
            // A null token removes every pending message, including delayed restores that have not
            // yet run.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resumeRain() {
        // Only sets the flag and, when v() is true, calls y(); the loading view is hidden on the
        // next restore message.
        rainRunning = true;
        if (loadingAnim != null && loadingAnim.v()) {
            loadingAnim.y();
        }
    }

    public void pauseRain() {
        rainRunning = false;
        if (loadingAnim != null) {
            // The loading view is shown only when no reward animation is on screen, and I() is
            // called only if it is then visible and v() is false.
            if (!goldEggShown && !completeShown) {
                loadingAnim.setVisibility(View.VISIBLE);
            }
            if (!loadingAnim.v() && loadingAnim.getVisibility() == View.VISIBLE) {
                loadingAnim.I();
            }
        }
    }

    /**
     * Callbacks run on the handler and animation threads of this view; isAllFinished is
     * currentProgress >= maxProgress, judged when the loading animation ends.
     */
    public interface RedRainListener {

        //点击领取红包
        void onClick();

        //彩蛋奖励
        void onGoldEggReward(int rewardCoin);

        //领取完成
        void onRainFinished(int currentProgress, boolean isAllFinished);

        //位置变化
        void onPositionChanged();

    }
}
