/*
 * Shows a daily sign-in dialog built around a SignInView. The view always gets the current day
 * index, and when coinList is non-empty it also gets per-day coin labels plus today's and
 * tomorrow's rewards. index is 1-based: today's amount is entry index - 1 and tomorrow's is entry
 * index, wrapping to entry 0 once index reaches the list size. Both the close icon and the reward
 * text call m().
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.tracking.click.aspect.ClickTracker;

import c.g.a.c.o2;
import com.blankj.utilcode.util.CollectionUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.widget.SignInView;

import java.util.List;

public class SignInDialogs {
    public static final class SignInDialog extends CommonDialog.Builder<SignInDialog> {
        private SignInView signView;
        private TextView titleView4;
        private TextView rewardView;
        public SignInDialog(Context context, int index,List<Integer> coinList) {
            super(context);
            Z(-1);
            D(R.layout.dialog_sign_in);
            C(false);
            signView = findViewById(R.id.sign_view);
            titleView4 = findViewById(R.id.tv_title);
            rewardView = findViewById(R.id.tv_reward);
            // Labels and reward texts are set only when CollectionUtils.isNotEmpty(coinList) holds. Otherwise only the
            // day is shown.
            if (CollectionUtils.isNotEmpty(coinList)) {
                signView.setStrMoney(buildMainCoinLabels(coinList));
                signView.setStrMoney2(buildMonthlyCoinLabels(coinList));
                // Needs 1 <= index <= coinList.size(). For example, index 7 with 7 coins shows
                // entry 6 today and entry 0 tomorrow.
                titleView4.setText(getString(R.string.sign_in_reward, coinList.get(index - 1)));
                rewardView.setText(getString(R.string.sign_in_tomorrow_reward,coinList.get((index >= coinList.size()) ? 0 : index)));
            }
            signView.setSignInDay(index);
            F(R.id.iv_close,R.id.tv_reward);
        }
        /**
         * Returns null unless the list has more than seven entries, and otherwise labels the first
         * six. A value of 3000 or more is divided by 10000 and passed to o2.h with 1 plus a
         * suffix, so 5000 becomes 0.5f first. Smaller values are printed as they are.
         */
        private String[] buildMainCoinLabels(List<Integer> coinList) {
            String[] labels = new String[6];
            if (coinList.size() > 7) {
                for (int i = 0; i < labels.length; i++) {
                    if ((coinList.get(i)) >= 3000) {
                        labels[i] = o2.h(
                                (coinList.get(i) * 1.0f / 10000), 1) + "元";
                    } else {
                        labels[i] = "" + coinList.get(i);
                    }
                }
            } else {
                return null;
            }
            return labels;
        }
        /**
         * Returns null below 30 entries. Otherwise it picks entries 29, 20, 13 and 6, which are
         * days 30, 21, 14 and 7, in that descending order.
         */
        private String[] buildMonthlyCoinLabels(List<Integer> coinList) {
            String[] labels = new String[4];
            if (coinList.size() >= 30) {
                labels[0] = coinList.get(29) + "";
                labels[1] = coinList.get(20) + "";
                labels[2] = coinList.get(13) + "";
                labels[3] = coinList.get(6) + "";
            } else {
                return null;
            }
            return labels;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(this, v);
            if (v.getId() == R.id.iv_close) {
                m();
            } else if (v.getId() == R.id.tv_reward) {
                m();
            }
        }
    }
}
