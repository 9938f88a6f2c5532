/*
 * Shows the children-mode agreement dialog. Once the user has ticked the protocol row and pressed
 * OK, it opens a four-digit PayPasswordDialog. The completed password turns child mode on through
 * ChildModePrefs and is then passed to the optional OnPasswordSetListener. The agreement state is
 * kept only in the selected flag of agreeIcon, which a tap on the protocol row toggles. Pressing
 * OK while it is unselected shakes the row instead of going on.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.child.ChildModePrefs;
import app.tracking.click.aspect.ClickTracker;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.widget.ClickURLSpan;
import com.hjq.base.BaseDialog;

public class ChildrenModeDialogs {
    /**
     * Receives the password only after ChildModePrefs.openChildMode has already been called with
     * it.
     */
    public interface OnPasswordSetListener {
        void onPasswordSet(String password);
    }
    public static final class ChildrenProtocolDialog extends CommonDialog.Builder<ChildrenProtocolDialog> {
        /**
         * Time in ms when the last shake started; shakeProtocolText compares it with the current
         * time to throttle repeated OK taps.
         */
        private long lastShakeTime;
        private OnPasswordSetListener listener;
        private LinearLayout protocolLayout;
        private ImageView agreeIcon;
        private TextView privacyText;
        /**
         * listener may be null; onClick checks it before calling. The views are looked up only
         * after the layout call D, and the ids passed to F are the four ids that onClick branches
         * on.
         */
        public ChildrenProtocolDialog(Context context, OnPasswordSetListener listener) {
            super(context);
            this.listener = listener;
            Z(-1);
            D(R.layout.dialog_children_desc);
            protocolLayout = findViewById(R.id.ll_protocol);
            agreeIcon = findViewById(R.id.iv_agree);
            privacyText = findViewById(R.id.tv_privacy);
            F(R.id.btn_dialog_custom_ok,R.id.tv_close,R.id.tv_give_up,R.id.ll_protocol);
            SpannableStringBuilder text = buildProtocolText();
            privacyText.setText(text);
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        /**
         * Returns true when agreeIcon is selected. Otherwise it starts the shake as a visual hint
         * and returns false, so onClick stops before opening the password dialog.
         */
        private boolean checkAgreed() {
            if (agreeIcon.isSelected()) {
                return true;
            }
            shakeProtocolText();
            return false;
        }
        private SpannableStringBuilder buildProtocolText() {
            SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.getString(R.string.dialog_children_protocol));
            ClickURLSpan span = new ClickURLSpan("",
                    "dt://webView?url=https://web.app.example/childrenMode.html&title=\u513f\u7ae5\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u6307\u5f15",
                    true,
                    ColorUtils.getColor(R.color.color_234369));
            // SPAN_INCLUSIVE_INCLUSIVE over 0 to length makes the whole protocol string one link,
            // so a tap anywhere on it follows the link.
            ssb.setSpan(span,0,ssb.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return ssb;
        }
        // Shakes the protocol row, at most once every 500 ms
        private void shakeProtocolText() {
            long now = System.currentTimeMillis();
            // The test is strictly greater than 500. For example, taps at 1000 and 1400 shake
            // once, and a third tap at 1600 shakes again because 1600 - 1000 = 600.
            if (now - lastShakeTime > 500) {
                lastShakeTime = now;
                // CycleInterpolator(2) swings the 10 px offset back and forth twice over the 500
                // ms and ends at zero, so the row comes back to its place.
                protocolLayout.animate().translationX(10).setInterpolator(new CycleInterpolator(2)).setDuration(500).start();
            }
        }

        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(this, v);
            if (v.getId() == R.id.tv_close) {
                m();
            } else if (v.getId() == R.id.ll_protocol) {
                // Toggling the selection is the only way the agreement state changes.
                agreeIcon.setSelected(!agreeIcon.isSelected());
            } else if (v.getId() == R.id.tv_give_up) {
                m();
            } else if (v.getId() == R.id.btn_dialog_custom_ok){
                if (!checkAgreed()) {
                    return;
                }
                // m() is called on this dialog before the password dialog is built.
                m();
                new PayPasswordDialogs.PayPasswordDialog(getContext(),
                        getString(R.string.dialog_children_pwd_title),
                        getString(R.string.dialog_children_pwd_title_tip))
                        .setAutoDismiss(false)
                        .setInputListener(new PayPasswordDialogs.PasswordInputListener() {
                            @Override
                            public void onComplete(BaseDialog dialog, String password) {
                                dialog.dismiss();
                                ToastUtils.showShort(getString(R.string.pro_on_child_mode));
                                // Child mode is opened before the listener is told, so the
                                // listener sees it already on.
                                ChildModePrefs.getInstance().openChildMode(getContext(),password);
                                if (listener != null) {
                                    listener.onPasswordSet(password);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).c0();
            }
        }
    }
}
