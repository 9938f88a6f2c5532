/*
 * Builds a sign-in reward dialog whose tip line shows the day count and that day's coins, with
 * both numbers highlighted. The deny button calls m(). The continue button calls m() and then the
 * optional listener's onReward.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import c.r.a.f.f_2;

import com.bridato.shortvideo.R;

import java.util.List;

public class SignInRewardDialogs {
    public static final class SignInRewardDialog extends AppDialog.Builder<SignInRewardDialog> {
        /**
         * 签到奖励回调
         */
        private SignInRewardListener listener;
        private TextView tv_tips;

        public SignInRewardDialog(Context context, int i, List<Integer> coinNum, SignInRewardListener rewardListener) {
            super(context);
            listener = rewardListener;
            Z(-1);
            D(R.layout.dialog_new_sign_in);
            C(false);
            tv_tips = findViewById(R.id.reward_close_extend_dialog_play_time_tips);
            findViewById(R.id.reward_close_extend_dialog_btn_deny)
                    .setOnClickListener(v -> m());
            F(R.id.reward_close_extend_dialog_btn_continue);
            // Coins come from coinNum at index i - 1 only when 1 <= i <= coinNum.size(). Otherwise
            // 0 is shown, for example when i = 0, or when i = 8 and there are seven entries.
            String tips = "已签到" + i + "天 获得"
                    + (coinNum.size() >= i && i > 0 ? coinNum.get(i - 1) : 0)
                    + "智慧点";
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            // The text before the day number is three characters long. For i = 5 and 50 coins,
            // tips has 13 characters; the first span colours [3, 4), and the second skips one
            // character and colours [5, 13).
            builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_f33666)), 3, 3 + String.valueOf(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_f33666)), 3 + String.valueOf(i).length() + 1, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tips.setText(builder);
        }

        @Override
        public void onClick(View v) {
            // f_2.a runs for every clicked view, before the id check.
            f_2.a(this, v);
            if (v.getId() == R.id.reward_close_extend_dialog_btn_continue) {
                m();
                if (listener != null) {
                    listener.onReward();
                }
            }
        }

        public interface SignInRewardListener {
            void onReward();
        }
    }
}
