/*
 * Adapts a TTNativeAd.AdInteractionListener to Bridge. call forwards three numeric method codes to
 * the listener and returns null every time. The two click codes read the ad View from slot 0 and a
 * Bridge from slot 1, while the show code reads its Bridge from slot 0. With a null listener every
 * call is dropped, and values returns the empty ValueSet.
 */
package com.bytedance.sdk.openadsdk.wp.dq.dq.dq;

import android.view.View;

import proto.values.ValueSetConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.f.dq.dq.q;

public class dq implements Bridge {

    /***
     * 广告内容交互监听器
     */
    private final TTNativeAd.AdInteractionListener d;

    /**
     * 数据传输载体
     */
    private ValueSet dq;

    public dq(TTNativeAd.AdInteractionListener adInteractionListener) {
        this.d = adInteractionListener;
        this.dq = ValueSetConstants.EMPTY;
    }

    @Override
    public <T> T call(int method, ValueSet obj, Class<T> returnType) {
        if (d == null) {
            return null;
        }
        switch (method) {
            // 广告点击事件
            case 141101:
                View adView = obj.objectValue(0, View.class);
                // Each event wraps its Bridge in a new q before the listener sees it, so no
                // wrapper is shared between events.
                q interactionInfo = new q(obj.objectValue(1, Bridge.class));
                d.onAdClicked(adView, interactionInfo);
                break;
            // 广告创意点击回调事件
            case 141102:
                View creativeAdView = obj.objectValue(0, View.class);
                q interactionCreativeInfo = new q(obj.objectValue(1, Bridge.class));
                d.onAdCreativeClick(creativeAdView, interactionCreativeInfo);
                break;
            // 广告展示事件
            case 141103:
                q interactionShowInfo = new q(obj.objectValue(0, Bridge.class));
                d.onAdShow(interactionShowInfo);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return dq;
    }
}
