/*
 * Shows a reward-guide dialog with a pulsing reward frame and a rotating light behind it, which
 * start 200 ms after construction. Tapping the reward frame or the deny button first dismisses the
 * dialog and then calls onRewardClick or onRewardDeny on the optional listener. At construction it
 * also requests an express ad. A rendered ad view is moved into ad_layout, and the area is emptied
 * when the ad closes, but only while the host activity is still alive.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.keyboard.style.DialogConstants;

import app.ads.ExpressAdLoader;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

public class RewardGuideDialog {

    public interface RewardGuideListener {
        void onShow();
        void onRewardClick();
        void onRewardDeny();
    }

    public static final class RewardGuideBuilder extends CommonDialog.Builder<RewardGuideBuilder> {

        private FrameLayout rewardFrame;
        private ImageView lightImage;
        private FrameLayout adLayout;

        public RewardGuideBuilder(Context context, RewardGuideListener rewardListener) {
            super(context);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setLayout(R.layout.dialog_reward_guide);
            setStyle(DialogConstants.RESULT_STYLE);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            // With auto-dismiss off, each click handler below dismisses explicitly before
            // notifying the listener.
            setAutoDismiss(false);
            this.rewardFrame = findViewById(R.id.fl_reward);
            this.lightImage = findViewById(R.id.iv_light);
            this.adLayout = findViewById(R.id.ad_layout);
            // Animations are posted with a delay instead of being started immediately.
            postDelayed(this::startAnimations, 200);
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            findViewById(R.id.reward_close_extend_dialog_btn_deny).setOnClickListener(v -> {
                dismiss();
                if (rewardListener != null) {
                    rewardListener.onRewardDeny();
                }
            });
            this.rewardFrame.setOnClickListener(v -> {
                dismiss();
                if (rewardListener != null) {
                    rewardListener.onRewardClick();
                }
            });
            setOnShowListener(new RewardShowListener(rewardListener));
            // Asks for an ad sized from 271 through ConvertUtils.dp2px. Results arrive through the callbacks
            // below.
            ExpressAdLoader.getInstance().loadAd(getActivity(), ConvertUtils.dp2px(271.0f), new ExpressAdLoader.ExpressAdListener() {
                @Override
                public void onAdRendered(View adView) {
                    // Drops the ad if ActivityUtils.isActivityAlive is false for the activity or no view arrived.
                    if (!ActivityUtils.isActivityAlive(getActivity()) || adView == null) {
                        return;
                    }
                    // A View can have only one parent, so any previous container is emptied before
                    // the view is added here; otherwise addView would throw.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    // Any earlier ad is removed so the layout holds at most the latest rendered
                    // view.
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }

                @Override
                public void onAdClosed(int adHashCode) {
                    // The ad close can arrive after the activity is gone; in that case the layout
                    // is left untouched.
                    if (!ActivityUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    adLayout.removeAllViews();
                }

                // On failure the ad area keeps whatever it already holds.
                @Override
                public void onAdFailed() {

                }
            });
        }

        /**
         * The reward frame pulses between 100% and 110% every 350 ms, reversing each time. The
         * light turns a full 360 degrees every 8000 ms around its centre, and both animations
         * repeat forever.
         */
        private void startAnimations() {
            //下面是点击动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(350);
            scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            this.rewardFrame.startAnimation(scaleAnimation);
            //下面是转圈动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(8000);
            // A linear interpolator keeps the rotation speed constant, so there is no easing pause
            // at each full turn.
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            this.lightImage.startAnimation(rotateAnimation);
        }

        /**
         * Behaves like the deny-button lambda: it dismisses first and then notifies the listener
         * if there is one.
         */
        private void onDenyClick(RewardGuideListener listener, View view) {
            dismiss();
            if (listener != null) {
                listener.onRewardDeny();
            }
        }

        /**
         * Behaves like the reward-frame lambda: it dismisses first and then notifies the listener
         * if there is one.
         */
        private void onRewardClick(RewardGuideListener listener, View view) {
            dismiss();
            if (listener != null) {
                listener.onRewardClick();
            }
        }

        /**
         * Calls onShow only when a listener is present.
         */
        public static void notifyShow(RewardGuideListener listener, BaseDialog dialog) {
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
