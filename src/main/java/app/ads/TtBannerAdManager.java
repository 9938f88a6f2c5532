/*
 * Loads TT express banner ads for an AppActivity and binds a custom dislike dialog to each
 * rendered view, with no fallback to other SDKs. loadTtBannerAd builds the slot and hands the
 * response to TtBannerLoadListener, which renders each ad through its own TtBannerRenderListener.
 * That listener reports the view and calls back in through callBindDislike. Beyond its singleton
 * the class keeps no state.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import c.g.a.c.o4;
import com.blankj.utilcode.util.SizeUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bridato.shortvideo.base.AppActivity;

import java.util.List;

/**
 * 穿山甲广告管理类,负责加载来自穿山甲的横幅广告
 */
public class TtBannerAdManager {

    private TtBannerAdManager() {
    }

    private static volatile TtBannerAdManager sInstance;

    // 供监听器类调用的私有方法入口
    public static void callBindDislike(TtBannerAdManager manager, Activity activity, TTNativeExpressAd ad, View view, boolean isCustomize, BannerAdCallback callback) {
        manager.bindDislikeDialog(activity, ad, view, isCustomize, callback);
    }

    /**
     * 获取单例
     */
    public static TtBannerAdManager getInstance() {
        // Double-checked locking, as in the other managers.
        if (sInstance == null) {
            synchronized (TtBannerAdManager.class) {
                if (sInstance == null) {
                    sInstance = new TtBannerAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same shape as BannerFeedAdManager.AdCallback: onDislike gets the hashCode of the view that
     * was delivered through onLoaded.
     */
    public interface BannerAdCallback {

        void onDislike(int hashCode);

        void onLoaded(View view);

        void onFailed();
    }

    private void loadTtBannerAd(AppActivity activity, BannerAdCallback adListener) {
        TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        // The width is px2dp applied to the value returned by o4.i().
        float width = SizeUtils.px2dp(o4.i());

        // The height is 45/300 of the width; for example, 360 dp gives 54 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SCREEN_BANNER_CODE_ID").setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 45.0F * width / 300.0F)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TtBannerLoadListener(this, adListener, activity));
    }

    // 为模板广告设置自定义的 dislike 弹窗
    private void bindDislikeDialog(Activity activity, TTNativeExpressAd ad, final View adView, boolean isCustomize, BannerAdCallback adListener) {
        // Only the customized style binds anything, and TtBannerRenderListener always passes true.
        if (isCustomize) {//自定义的dislike样式
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            // Without filter words there is no dialog to build, so nothing is bound.
            if (words == null || words.isEmpty()) {
                return;
            }
            if (activity == null) {
                return;
            }

            // Any exception here is caught and dropped without logging, and the ad is left without
            // the custom dialog.
            try {
                DislikeDialog mDislikeDialog = new DislikeDialog(activity, words);
                mDislikeDialog.setOnDislikeItemClickListener(filterWord -> {
                    ToastUtils.showShort(filterWord.getName());
                    // adListener is not null-checked here because TtBannerRenderListener calls in
                    // only when its callback is non-null.
                    adListener.onDislike(adView.hashCode());
                });
                ad.setDislikeDialog(mDislikeDialog);
            } catch (Exception e) {
            }
        }
    }
}
