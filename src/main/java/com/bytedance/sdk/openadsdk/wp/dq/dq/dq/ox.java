/*
 * Adapts a TTNativeAd.ExpressRenderListener to Bridge. call handles a single method code, passing
 * the View in slot 0, the width and height floats in slots 1 and 2 and the boolean in slot 3 to
 * onRenderSuccess. Any other code, or a null listener, does nothing and returns null, and values
 * returns the empty ValueSet.
 */
package com.bytedance.sdk.openadsdk.wp.dq.dq.dq;

import android.view.View;

import proto.values.ValueSetConstants;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class ox implements Bridge {

    /***
     * 广告渲染监听器
     */
    private final TTNativeAd.ExpressRenderListener d;

    /**
     * 数据传输载体
     */
    private ValueSet dq;

    public ox(TTNativeAd.ExpressRenderListener expressRenderListener) {
        this.d = expressRenderListener;
        this.dq = ValueSetConstants.EMPTY;
    }

    @Override
    public <T> T call(int method, ValueSet obj, Class<T> returnType) {
        // Checked once up front, so the switch never needs its own null test.
        if (d == null) {
            return null;
        }
        switch (method) {
            // 渲染成功事件
            case 142101:
                View adView = obj.objectValue(0, View.class);
                float width = obj.floatValue(1);
                float height = obj.floatValue(2);
                boolean isExpress = obj.booleanValue(3);
                d.onRenderSuccess(adView, width, height, isExpress);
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
