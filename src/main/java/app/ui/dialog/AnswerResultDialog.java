/*
 * Shows the result of a quiz answer: the gold change with its amount highlighted, a random
 * encouragement phrase, and a pulsing watch-ad button. A main-looper Handler ticks once a second
 * from construction, and after five ticks it calls onAutoNext and dismisses. The watch-ad button
 * calls onWatchAd and then dismisses; give-up and close only dismiss. The dismiss listener removes
 * pending countdown messages, so the countdown stops however the dialog closes and never fires
 * onAutoNext afterwards.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.keyboard.style.DialogConstants;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;

import com.bridato.shortvideo.R;
import com.hjq.widget.shape.view.ShapeTextView;

import java.util.Random;

public class AnswerResultDialog {
    
    public interface AnswerListener {
        void onWatchAd();
        void onAutoNext();
    }
    
    public static final class AnswerResultBuilder extends CommonDialog.Builder<AnswerResultBuilder> {
        
        private TextView wisdomView;
        private ShapeTextView watchAdButton;
        private TextView encourageView;
        private TextView autoNextView;
        /**
         * What identifies countdown ticks in the handler; only messages with this code are acted
         * on.
         */
        private static final int MSG_COUNTDOWN = 4;
        /**
         * Seconds left; it is decremented before display, so ticks show 4, 3, 2, 1, and the fifth
         * tick (value 0) triggers the auto-next path about five seconds after construction.
         */
        private int countdown = 5;
        private String[] encouragements = {
                "再接再厉", "斗志昂扬", "步步高升", "发奋图强", "持之以恒", "精益求精", "锲而不舍", "自强不息", "全力以赴", "坚持不懈"
        };
        private AnswerListener listener;
        /**
         * Bound to the main looper so each tick can update autoNextView directly; each tick
         * reschedules the next one until the count reaches zero.
         */
        @SuppressLint("HandlerLeak")
        private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_COUNTDOWN) {
                    // Trace: 5 becomes 4 on the first tick, and the text reads "4s后自动跳到下一题"; when
                    // it reaches 0 no further message is queued.
                    countdown--;
                    if (countdown > 0) {
                        autoNextView.setText(countdown + "s后自动跳到下一题");
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        if (listener != null) {
                            listener.onAutoNext();
                        }
                        // No new tick is queued on this path, and the dismiss listener clears any
                        // stray one.
                        dismiss();
                    }
                }
            }
        };
        
        public AnswerResultBuilder setListener(AnswerListener listener) {
            this.listener = listener;
            return this;
        }
        
        public AnswerResultBuilder(Context context, int gold, boolean correct) {
            super(context);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setLayout(R.layout.dialog_answer_correct);
            setStyle(DialogConstants.RESULT_STYLE);
            
            watchAdButton = findViewById(R.id.tv_watch_ad);
            autoNextView = findViewById(R.id.tv_auto_next);
            wisdomView = findViewById(R.id.tv_wisdom);
            encourageView = findViewById(R.id.tv_encourage);
            setOnClickIds(R.id.tv_watch_ad, R.id.tv_give_up, R.id.tv_close);
            
            // The signed amount is built the same way in buildResultText so that it can be found
            // again, e.g. gold 10 gives "+10", -5 gives "-5", and 0 gives "0".
            String wisdomContent = StringUtils.getString(correct? R.string.answer_correct_tip : R.string.answer_error_tip, (gold>0? "+" : "") + gold);
            watchAdButton.setText(StringUtils.getString(correct? R.string.watch_ad_double_reward : R.string.watch_ad_comfort_reward));
            wisdomView.setText(buildResultText(wisdomContent, gold, correct));
            // Picks an index from 0 up to the array length minus one, so any of the ten phrases
            // may appear.
            int i = new Random().nextInt(encouragements.length);
            encourageView.setText(encouragements[i]);
            
            //下面是点击动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The button scales from 100% to 110% around its centre over 350 ms, then reverses,
            // repeating forever so it keeps pulsing while shown.
            scaleAnimation.setDuration(350);
            scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            watchAdButton.startAnimation(scaleAnimation);
            // Removing pending ticks here stops the countdown when the user closes the dialog by a
            // button, so onAutoNext is not called later.
            setOnDismissListener(dialog -> {
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(MSG_COUNTDOWN);
                }
            });
            
            // The countdown starts when the builder is constructed, not when the dialog is shown.
            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }

        
        /**
         * Finds the first occurrence of the signed amount in the formatted text and makes it
         * coloured (the correct or error colour resource), bold and 1.4 times larger; if the
         * amount is not in the text, it returns the text unstyled.
         */
        private SpannableStringBuilder buildResultText(String content, int gold, boolean correct) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            String str = (gold > 0 ? "+" : "") + gold;
            if (content.contains(str)) {
                int start = content.indexOf(str);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getColor(correct? R.color.color_fae13c : R.color.color_f25252));
                builder.setSpan(foregroundColorSpan, start, start + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.4f), start, start + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        
        @Override
        public void onClick(View view) {
            // Only the watch-ad button notifies the listener; every handled button dismisses,
            // which also cancels the countdown.
            if (view.getId() == R.id.tv_watch_ad) {
                if (listener != null) {
                    listener.onWatchAd();
                }
                dismiss();
            } else if (view.getId() == R.id.tv_give_up) {
                dismiss();
            } else if (view.getId() == R.id.tv_close) {
                dismiss();
            }
        }
    }
}
