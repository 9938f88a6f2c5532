/*
 * Handles a reward-ad deep link when the top activity is a PlayerHost. For type=reward, it loads
 * an ad of the requested reward type through RewardAdManager. Once the ad reports back, it
 * forwards the result to the host if the host's activity is still alive. Load errors show a retry
 * toast.
 */
package app.scheme.handler;

import android.app.Activity;
import android.net.Uri;

import app.ads.RewardAdManager;
import app.scheme.SchemeHandler;
import app.ui.contract.PlayerHost;
import com.blankj.utilcode.util.ActivityUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;

public class RewardAdAction implements SchemeHandler {

    private Uri uri;

    public RewardAdAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        final Activity topActivity = ActivityUtils.getTopActivity();
        // Any other top activity has nowhere to report the result, so the link is ignored.
        if (topActivity == null || !(topActivity instanceof PlayerHost)) {
            return;
        }
        final PlayerHost host = (PlayerHost) topActivity;

        String type = this.uri.getQueryParameterNames().contains("type") ? this.uri.getQueryParameter("type") : "";
        if (type.equals("reward")) {
            // Reward type 1 is kept when the parameter is absent or not an integer; for example,
            // rewardType=abc fails parsing and leaves 1.
            int rewardType = 1;
            if (this.uri.getQueryParameterNames().contains("rewardType")) {
                try {
                    String data = this.uri.getQueryParameter("rewardType");
                    rewardType = Integer.parseInt(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            RewardAdManager.getInstance().loadAdOfType(host.n0(), rewardType, new RewardAdManager.AdResultListener() {
                @Override
                public void onAdResult(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
                    // The ad can finish after the host has closed, so the report is skipped unless
                    // its activity is still alive.
                    if (host != null && ActivityUtils.isActivityAlive(host.n0())) {
                        host.report(rewardType, uuid, cpm, rewardArrived, showTime);
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showShort(R.string.ad_please_try_again);
                }
            });
        }
    }
}
