/*
 * Adapts a TTNativeAd.EasyPlayWidgetListener to Bridge. call routes each numeric method code to
 * one listener method, reading a JSONObject from slot 0 where the callback needs one. One code
 * returns the listener's estimated interaction area, and every other path returns null. A null
 * listener drops every call.
 */
package com.bytedance.sdk.openadsdk.wp.dq.dq.dq;

import proto.values.ValueSetConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import org.json.JSONObject;

/**
 * 组件事件回调监听
 */
public class d_2 implements Bridge {

    /***
     * 播放组件事件监听
     */
    private final TTNativeAd.EasyPlayWidgetListener d;

    /**
     * 数据传输载体
     */
    private ValueSet dq;

    public d_2(TTNativeAd.EasyPlayWidgetListener playWidgetListener) {
        this.d = playWidgetListener;
        this.dq = ValueSetConstants.EMPTY;
    }

    @Override
    public <T> T call(int method, ValueSet obj, Class<T> returnType) {
        if (d == null) {
            return null;
        }
        switch (method) {
            case 144101:
                JSONObject videoInfo = obj.objectValue(0, JSONObject.class);
                d.onInfo(videoInfo);
                break;
            case 144102:
                // The cast is unchecked and ignores returnType, so the caller must request the
                // type that getEstimatedInteractionArea returns.
                return (T) d.getEstimatedInteractionArea();
            case 144103:
                JSONObject loadSuccess = obj.objectValue(0, JSONObject.class);
                d.onCanRenderSuccess(loadSuccess);
                break;
            case 144104:
                JSONObject loadFail = obj.objectValue(0, JSONObject.class);
                d.onCanRenderFail(loadFail);
                break;
            case 144105:
                d.onClose();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        // Always the empty ValueSet assigned in the constructor.
        return dq;
    }
}
