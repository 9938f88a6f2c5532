/*
 * Builds a dialog that asks DrawAdManager for an express feed ad sized from the screen width and
 * shows it in a frame once it loads. The load-failure path and the close button both call the m()
 * override, which releases the ad and notifies an optional dismiss listener before calling the
 * base m().
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.DrawAdManager;

import c.g.a.c.o4;
import com.blankj.utilcode.util.SizeUtils;
import c.r.a.f.c_2;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

/**
 * 展示广告视图的弹窗
 */
public class AdDrawDialogs {

    public interface AdDrawDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public static final class AdDrawDialog extends AppDialog.Builder<AdDrawDialog> {

        /**
         * May be null; the m() override checks it before calling it.
         */
        private AdDrawDismissListener listener;
        private FrameLayout fl_ad;
        private ImageView iv_close;
        public AdDrawDialog(Context context, AdDrawDismissListener listener1) {
            super(context);
            listener = listener1;
            Z(-1);
            D(R.layout.dialog_ad_draw);
            w(c_2.h0);
            B(false);
            C(false);
            fl_ad = findViewById(R.id.fl_ad);
            iv_close = findViewById(R.id.iv_close);

            // The ad is requested 64 narrower than SizeUtils.px2dp(o4.d()).
            int adWidth = SizeUtils.px2dp(o4.d()) - 64;

            DrawAdManager.getInstance().loadExpressFeed(context, adWidth, new DrawAdManager.DrawAdCallback() {
                @Override
                public void onLoaded(View adView) {
                    // The ad is attached only when s() returns true; it replaces any earlier child
                    // of fl_ad, and the close button is made visible only here.
                    if(s()){
                        iv_close.setVisibility(View.VISIBLE);
                        fl_ad.removeAllViews();
                        fl_ad.addView(adView);
                    }
                }

                @Override
                public void onFailed() {
                    m();
                }
            });
            iv_close.setOnClickListener(v -> m());
        }

        @Override
        public void m() {
            DrawAdManager.getInstance().destroyExpressAd();
            if (listener != null) {
                listener.onDismiss(p());
            }
            super.m();
        }
    }
}
