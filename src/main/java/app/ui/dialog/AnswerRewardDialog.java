/*
 * Shows a brief reward notice whose face icon, title text, title colour and signed gold amount
 * depend on whether the answer was correct, and closes itself shortly after it appears. The
 * builder registers itself as its own show listener; onShow posts the builder as a Runnable, and
 * run dismisses the dialog only if it is still showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.keyboard.style.DialogConstants;

import com.blankj.utilcode.util.ColorUtils;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

public class AnswerRewardDialog {
    
    public static final class AnswerRewardBuilder extends CommonDialog.Builder<AnswerRewardBuilder> implements
            BaseDialog.OnShowListener,
            Runnable
    {
    
        /**
         * Milliseconds between the dialog being shown and the automatic dismissal.
         */
        private int autoDismissDelay = 1000;
        private ImageView headerImage;
        private TextView titleView3;
        private TextView goldView;
        
        public AnswerRewardBuilder(Context context, int gold, boolean correct) {
            super(context);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setLayout(R.layout.dialog_answer_reward);
            setStyle(DialogConstants.REWARD_STYLE);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            headerImage = findViewById(R.id.iv_header);
            titleView3 = findViewById(R.id.tv_title);
            goldView = findViewById(R.id.tv_gold);
            
            headerImage.setImageResource(correct?R.drawable.ic_answer_correct_face : R.drawable.ic_answer_error_face);
            titleView3.setText(getString(correct? R.string.answer_correct_reward_tip : R.string.answer_error_reward_tip));
            titleView3.setTextColor(ColorUtils.getColor(correct? R.color.color_48d64f : R.color.color_fe2c55));
            // A positive amount gets a leading "+", e.g. 20 shows as "+20"; zero and negative
            // values use their plain form.
            goldView.setText(getString(R.string.answer_reward_gold_num, (gold>0? "+" : "") + gold));
            setOnShowListener(this);
        }

        @Override
        public void run() {
            // The dialog is cancelable, so the user may already have closed it before the delayed
            // run fires; in that case nothing is done.
            if (!isShowing()) {
                return;
            }
            dismiss();
        }

        @Override
        public void onShow(BaseDialog dialog) {
            postDelayed(this, autoDismissDelay);
        }
    }
    
}
