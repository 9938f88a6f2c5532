/*
 * Builds a consent dialog. Its clause text carries two clickable ClickURLSpan links, and its tip
 * view pulses in a repeating scale animation. Taps on the agree and disagree views only call the
 * matching PrivacyListener method with p(); the builder itself does nothing else with those taps.
 * The m() override calls super.m() first and then cancels the animation.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.r.a.f.c_2;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.widget.ClickURLSpan;
import com.hjq.base.BaseDialog;

public class PrivacyDialogs {
    public static final class PrivacyDialog extends AppDialog.Builder<PrivacyDialog> {

        /**
         * 事件监听器
         */
        private PrivacyListener listener;
        private TextView tv_tip;
        private TextView tv_clause_two;

        public PrivacyDialog(Context context) {
            super(context);
            Z(-1);
            D(R.layout.dialog_privacy);
            w(c_2.h0);
            A(true);
            C(false);
            B(false);
            tv_tip = findViewById(R.id.tv_tip);
            tv_clause_two = findViewById(R.id.tv_clause_two);
            SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.getString(R.string.privacy_content_two));
            ClickURLSpan url_1 = new ClickURLSpan("", "dt://webView?url=http://policy.example/user_protocol.html&title=用户协议",
                    true, ColorUtils.getColor(R.color.color_234369));
            ClickURLSpan url_2 = new ClickURLSpan("", "dt://webView?url=http://policy.example/privacy_protocol.html&title=隐私条款",
                    true, ColorUtils.getColor(R.color.color_234369));
            // The offsets are fixed character positions in privacy_content_two. The first link
            // covers characters 6 to 11 and the second covers 13 to 18, so editing that string
            // moves the links. A string shorter than 19 characters makes setSpan throw
            // IndexOutOfBoundsException.
            ssb.setSpan(url_1, 6, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(url_2, 13, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_clause_two.setText(ssb);
            // Without LinkMovementMethod the TextView would not deliver taps to the spans.
            tv_clause_two.setMovementMethod(LinkMovementMethod.getInstance());
            F(R.id.tv_disagree, R.id.tv_agree);
            // Scales from 1x to 1.1x about the view centre and reverses every second with no end,
            // so the pulse keeps running until it is cancelled.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
            tv_tip.startAnimation(scaleAnimation);
        }

        @Override
        public void m() {
            super.m();
            // The null checks cover a tip view that was not found or that has no animation
            // attached.
            if (tv_tip != null && tv_tip.getAnimation() != null) {
                tv_tip.getAnimation().cancel();
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_disagree) {
                if (listener != null) {
                    listener.onDisagree(p());
                }
            } else if (v.getId() == R.id.tv_agree) {
                if (listener != null) {
                    listener.onAgree(p());
                }
            }
        }

        public PrivacyDialog setListener(PrivacyListener l) {
            listener = l;
            return this;
        }

    }

    public interface PrivacyListener {

        /**
         * 点击不同意时回调
         */
        void onDisagree(BaseDialog dialog);

        /**
         * 点击同意时回调
         */
        void onAgree(BaseDialog dialog);
    }
}
