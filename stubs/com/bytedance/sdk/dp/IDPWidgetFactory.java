// Stand-in for the Bytedance DP widget factory (com.bytedance.sdk.dp.IDPWidgetFactory), not served by any registry.
package com.bytedance.sdk.dp;

import org.json.JSONObject;

import java.util.List;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createDoubleFeed(DPWidgetGridParams params);

    IDPWidget createGrid(DPWidgetGridParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    void enterNewsDetail(DPWidgetNewsParams params, long groupId, String source);

    void loadBanner(DPWidgetBannerParams params, Callback callback);

    void loadBubble(DPWidgetBubbleParams params, Callback callback);

    void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadInnerPush(DPWidgetInnerPushParams params, Callback callback);

    void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener);

    void pushNews(DPWidgetNewsParams params);

    void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadTextChain(DPWidgetTextChainParams params, Callback callback);

    void loadVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback);

    void uploadLog(String tag, String message, JSONObject extra);

    interface Callback {
        void onSuccess(List<IDPWidget> widgets);

        void onError(int code, String msg);
    }
}
