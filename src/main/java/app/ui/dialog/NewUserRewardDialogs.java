/*
 * Builds a reward dialog that shows the given amount as plain decimal text, so 88 is shown as
 * "88".
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import c.r.a.f.c_2;

import com.bridato.shortvideo.R;

public class NewUserRewardDialogs {
    public static final class NewUserRewardDialog extends AppDialog.Builder<NewUserRewardDialog> {

        public NewUserRewardDialog(Context context, int reward) {
            super(context);
            Z(-1);
            D(R.layout.dialog_new_user_reward);
            w(c_2.h0);
            TextView tv_cash = findViewById(R.id.tv_cash);
            tv_cash.setText(reward + "");
            // Both tv_take and iv_close are passed to Y with one lambda that calls m().
            Y(v -> m(), R.id.tv_take, R.id.iv_close);
        }
    }
}
