/*
 * Loads feed ads for an AppActivity through a three-step chain: a TT native express feed ad, then
 * a TT banner express ad, then a KS feed ad. loadAd and loadFeedAd compute a dp width and start
 * the TT feed step. InfoFlowExpressCallback and InfoFlowBannerCallback continue the chain through
 * the static fallbackToBanner, fallbackToKsFeed, getAdItems and bindDislike bridges. Every loaded
 * TT ad is stored in adItems under its activity's uuid so removeAd can destroy them later. Results
 * go to InfoFlowAdListener, and a closed ad is identified by its view's hashCode.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.o4;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import app.moderation.TaskManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.base.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoFlowAdManager {

    /**
     * Shared by all activities through the singleton; the two TT load callbacks add entries, and
     * only removeAd takes them out, matched by uuid.
     */
    private List<AdEntry> adItems = new ArrayList<>();
    private static final String TAG = "AdInfoFlowManager";
    private static volatile InfoFlowAdManager instance;

    private InfoFlowAdManager() {
    }

    public static InfoFlowAdManager getInstance() {
        if (instance == null) {
            synchronized (InfoFlowAdManager.class) {
                if (instance == null) {
                    instance = new InfoFlowAdManager();
                }
            }
        }
        return instance;
    }

    private void loadTtExpressFeed(AppActivity activity, int expressViewWidth, InfoFlowAdListener adListener) {
        // The width is passed on unchanged as dp; both loadAd and loadFeedAd supply dp values.
        loadTtExpress(activity, "YOUR_TT_FEED_CODE_ID", expressViewWidth, adListener);
    }

    private void loadKsFeed(AppActivity activity, int expressViewWidth, InfoFlowAdListener adListener) {

        // KS width goes through SizeUtils.dp2px, while the TT steps pass expressViewWidth unconverted.
        KsScene scene = new KsScene.Builder(6998000026L).width(SizeUtils.dp2px(expressViewWidth)).adNum(1).build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no KS load manager available, the step reports onAdFailed immediately, since KS is
        // the last step.
        if (loadManager != null) {
            loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adListener != null) {
                        adListener.onAdFailed();
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                    // Results arriving after the ActivityUtils.isActivityAlive check fails are dropped without any
                    // callback.
                    if (!ActivityUtils.isActivityAlive(activity)) {
                        return;
                    }

                    if (CollectionUtils.isEmpty(adList)) {
                        if (adListener != null) {
                            adListener.onAdFailed();
                        }
                        return;
                    }

                    // Every ad in the list is delivered with its own onAdRendered call. KS ads are
                    // not added to adItems, so removeAd does not affect them.
                    for (KsFeedAd ksFeedAd : adList) {

                        View feedView = ksFeedAd.getFeedView(activity);

                        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onDislikeClicked() {
                                if (adListener != null) {
                                    // Close id is the hashCode of the same view passed to
                                    // onAdRendered.
                                    adListener.onAdClosed(feedView.hashCode());
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }
                        });

                        if (adListener != null) {
                            adListener.onAdRendered(feedView);
                        }
                    }
                }
            });
        } else {
            if (adListener != null) {
                adListener.onAdFailed();
            }
        }
    }

    // Last step of the fallback chain: TT express -> TT banner -> KS feed
    public static void fallbackToKsFeed(InfoFlowAdManager self, AppActivity activity, int expressViewWidth, InfoFlowAdListener adListener) {
        // Static bridge used by InfoFlowBannerCallback after a banner load error.
        self.loadKsFeed(activity, expressViewWidth, adListener);
    }

    public static List getAdItems(InfoFlowAdManager self) {
        // Returns the live list, so the callbacks' add calls change the manager's own state.
        return self.adItems;
    }

    public static void bindDislike(InfoFlowAdManager self, Activity activity, TTNativeExpressAd ad, View expressAdView, boolean customStyle, InfoFlowAdListener adListener) {
        self.setupDislike(activity, ad, expressAdView, customStyle, adListener);
    }

    public static void fallbackToBanner(InfoFlowAdManager self, AppActivity activity, int expressViewWidth, InfoFlowAdListener adListener) {
        // Static bridge used by InfoFlowExpressCallback after a feed load error.
        self.loadBanner(activity, expressViewWidth, adListener);
    }

    private void setupDislike(Activity activity, TTNativeExpressAd ad, View expressAdView, boolean customStyle, InfoFlowAdListener adListener) {
        if (customStyle) {
            //use custom dislike style
            List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(activity, filterWords);
            // Picking a word toasts its name and reports a close with the view's hashCode.
            dislikeDialog.setOnDislikeItemClickListener(word -> {
                ToastUtils.showShort(word.getName());
                adListener.onAdClosed(expressAdView.hashCode());
            });
            ad.setDislikeDialog(dislikeDialog);
        }
    }

    private void loadTtExpress(AppActivity activity, String id, int expressViewWidth, InfoFlowAdListener adListener) {
        // Width is in dp and height is 0, so only the width is fixed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        ttAdNative.loadNativeExpressAd(adSlot, new InfoFlowExpressCallback(this, activity, expressViewWidth, adListener));
    }

    private void loadBanner(AppActivity activity, int expressViewWidth, InfoFlowAdListener adListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 45.0f * expressViewWidth / 300.0f)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        ttAdNative.loadBannerExpressAd(adSlot, new InfoFlowBannerCallback(this, activity, expressViewWidth, adListener));
    }

    public void loadAd(AppActivity activity, InfoFlowAdListener adListener) {
        TaskManager taskMgr = TaskManager.getInstance();
        // An immediate failure needs both the disabled flag and a listener; with a null listener
        // the check is skipped and loading goes ahead.
        if (taskMgr.isHomeGoldDisabled() && adListener != null) {
            adListener.onAdFailed();
            return;
        }

        // Width is SizeUtils.px2dp of o4.i() minus a dp_16 margin on each side. For example, 360 and 16 give
        // 360 - 2 * 16 = 328.
        int adWidth = SizeUtils.px2dp(o4.i()) - SizeUtils.px2dp(activity.getResources().getDimension(R.dimen.dp_16)) * 2;
        loadTtExpressFeed(activity, adWidth, adListener);
    }

    public void loadFeedAd(AppActivity activity, InfoFlowAdListener adListener) {
        // Fixed 300 dp width, with no screen-based calculation.
        int adWidth = 300;
        loadTtExpressFeed(activity, adWidth, adListener);
    }

    public void removeAd(String uuid) {
        // Nothing happens for a list CollectionUtils.isNotEmpty does not accept or when StringUtils.isEmpty accepts uuid.
        if (CollectionUtils.isNotEmpty(adItems) && !StringUtils.isEmpty(uuid)) {
            Iterator<AdEntry> iterator = adItems.iterator();
            while (iterator.hasNext()) {
                AdEntry adEntry = iterator.next();
                // Every entry whose uuid matches is destroyed and removed; null entries are
                // skipped and stay in the list.
                if (adEntry != null && uuid.equals(adEntry.uuid)) {
                    TTNativeExpressAd expressAd = adEntry.expressAd;
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    iterator.remove();
                }
            }
        }
    }

    public interface InfoFlowAdListener {
        /**
         * onAdRendered may fire more than once per request when the KS step returns several ads;
         * onAdClosed carries the closed view's hashCode.
         */
        void onAdRendered(View expressAdView);

        void onAdClosed(int id);

        void onAdFailed();
    }

    /**
     * Non-static inner class, so the callbacks create it with manager.new AdEntry; it links an ad
     * to the uuid of the activity that loaded it.
     */
    public class AdEntry implements Serializable {
        public String uuid;
        public TTNativeExpressAd expressAd;

        public AdEntry(String uuid, TTNativeExpressAd expressAd) {
            this.uuid = uuid;
            this.expressAd = expressAd;
        }
    }
}
