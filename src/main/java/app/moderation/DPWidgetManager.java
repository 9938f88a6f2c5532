/*
 * Gives the app one shared entry point to the DPSdk widget factory. Every method fetches
 * DPSdk.factory() afresh and forwards its arguments unchanged. The create methods return the new
 * IDPWidget directly, while the load methods report results only through the callback or listener
 * the caller passes in. The only state kept is the singleton itself, so each call reaches whatever
 * factory DPSdk exposes at that moment.
 */
package app.moderation;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import org.json.JSONObject;

public final class DPWidgetManager {
    private static volatile DPWidgetManager instance;

    private DPWidgetManager() {
    }

    /**
     * Looked up on every call rather than cached, so the manager never holds a factory reference
     * of its own.
     */
    private IDPWidgetFactory getFactory() {
        return DPSdk.factory();
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance is
     * published, and the second null check stops two threads that both passed the first check from
     * each creating an instance.
     */
    public static DPWidgetManager getInstance() {
        if (instance == null) {
            synchronized (DPWidgetManager.class) {
                if (instance == null) {
                    instance = new DPWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Double feed and grid widgets take the same DPWidgetGridParams type and differ only in the
     * factory method called.
     */
    public IDPWidget createDoubleFeedWidget(DPWidgetGridParams params) {
        return getFactory().createDoubleFeed(params);
    }

    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return getFactory().createDraw(params);
    }

    public IDPWidget createGridWidget(DPWidgetGridParams params) {
        return getFactory().createGrid(params);
    }

    public IDPWidget createNewsOneTabWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsOneTab(params);
    }

    public IDPWidget createNewsTabsWidget(DPWidgetNewsParams params) {
        return getFactory().createNewsTabs(params);
    }

    /**
     * Unlike the load methods, this forwards without a callback, so nothing reports back to the
     * caller here.
     */
    public void enterNewsDetail2(DPWidgetNewsParams newsParams, long groupId, String source) {
        getFactory().enterNewsDetail(newsParams, groupId, source);
    }

    public void loadBanner2(DPWidgetBannerParams params, IDPWidgetFactory.Callback listener) {
        getFactory().loadBanner(params, listener);
    }

    public void loadBubble2(DPWidgetBubbleParams bubbleParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadBubble(bubbleParams, callback);
    }

    public void loadCustomVideoCard2(DPWidgetVideoCardParams videoCardParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadCustomVideoCard(videoCardParams, callback);
    }

    public void loadInnerPush2(DPWidgetInnerPushParams pushParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadInnerPush(pushParams, callback);
    }

    /**
     * Native news data arrives through an IDPNativeData listener instead of the
     * IDPWidgetFactory.Callback that the other load methods take.
     */
    public void loadNativeNews2(DPWidgetNewsParams newsParams, IDPNativeData.DPNativeDataListener listener) {
        getFactory().loadNativeNews(newsParams, listener);
    }

    public void pushNews2(DPWidgetNewsParams newsParams) {
        getFactory().pushNews(newsParams);
    }

    public void loadSmallVideoCard2(DPWidgetVideoCardParams videoCardParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadSmallVideoCard(videoCardParams, callback);
    }

    public void loadTextChain2(DPWidgetTextChainParams textChainParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadTextChain(textChainParams, callback);
    }

    public void loadVideoCard2(DPWidgetVideoCardParams videoCardParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadVideoCard(videoCardParams, callback);
    }

    public void loadVideoSingleCard2(DPWidgetVideoSingleCardParams singleCardParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadVideoSingleCard(singleCardParams, callback);
    }

    public void loadVideoSingleCard4News2(DPWidgetVideoSingleCardParams singleCardParams, IDPWidgetFactory.Callback callback) {
        getFactory().loadVideoSingleCard4News(singleCardParams, callback);
    }

    public void uploadLog2(String tag, String message, JSONObject jsonObject) {
        getFactory().uploadLog(tag, message, jsonObject);
    }

    /**
     * Has an empty body and touches no state.
     */
    public void noop() {
    }
}
