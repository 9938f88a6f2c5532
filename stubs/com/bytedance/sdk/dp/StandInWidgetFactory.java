// Stand-in for the Bytedance DP widget factory implementation (com.bytedance.sdk.dp), not served by any registry:
// the draw widget is a vertical quiz feed (StandInDrawWidget); every other widget is a plain fragment.
package com.bytedance.sdk.dp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StandInWidgetFactory implements IDPWidgetFactory {
    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new StandInDrawWidget(params);
    }

    @Override
    public IDPWidget createDoubleFeed(DPWidgetGridParams params) {
        return new StandInPlainWidget();
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams params) {
        return new StandInPlainWidget();
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new StandInPlainWidget();
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new StandInPlainWidget();
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String source) {
    }

    /**
     * Runs synchronously and always succeeds with one blank widget. The real factory loads content
     * asynchronously and can call onError.
     */
    private static void answer(Callback callback) {
        if (callback != null) {
            List<IDPWidget> widgets = new ArrayList<>();
            widgets.add(new StandInPlainWidget());
            callback.onSuccess(widgets);
        }
    }

    @Override
    public void loadBanner(DPWidgetBannerParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadBubble(DPWidgetBubbleParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadInnerPush(DPWidgetInnerPushParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
        // Always answers with an empty list and never with an error.
        if (listener != null) {
            listener.onDPSuccess(Collections.emptyList());
        }
    }

    @Override
    public void pushNews(DPWidgetNewsParams params) {
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
        answer(callback);
    }

    @Override
    public void uploadLog(String tag, String message, JSONObject extra) {
    }
}
