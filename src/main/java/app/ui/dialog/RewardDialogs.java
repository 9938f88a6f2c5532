/*
 * Shows a reward dialog with the given text and later closes itself: the constructor registers the
 * dialog with j(this), the d callback passes this Runnable and autoDismissDelay to v, and run
 * calls m() only when s() is true.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

public class RewardDialogs {

    public static final class RewardDialog extends CommonDialog.Builder<RewardDialog> implements BaseDialog.m, Runnable{

        private int autoDismissDelay = 2000;

        public RewardDialog(Context context, String rewardText) {
            super(context);
            D(R.layout.dialog_reward);
            w(android.R.style.Animation_Toast);
            A(false);
            B(false);
            TextView rewardTextView = findViewById(R.id.tv_reward);
            // A null or empty text keeps whatever the layout already shows.
            if (!TextUtils.isEmpty(rewardText)) {
                rewardTextView.setText(rewardText);
            }
            j(this);
        }

        // Schedules this runnable to close the dialog after the delay
        @Override
        public void d(BaseDialog dialog) {
            v(this,autoDismissDelay);
        }

        @Override
        public void run() {
            if (!s()) return;
            RewardDialog.this.m();
        }
    }
}
