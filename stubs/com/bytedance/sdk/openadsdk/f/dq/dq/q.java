// Stand-in for the Pangle/CSJ bridge-backed native ad (com.bytedance.sdk.openadsdk.f.dq.dq.q, an obfuscated SDK name),
// not served by any registry: the TTNativeAd handed to AdInteractionListener callbacks, keeping the bridge it came with.
package com.bytedance.sdk.openadsdk.f.dq.dq;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class q implements TTNativeAd {
    private final Bridge bridge;

    public q(Bridge bridge) {
        this.bridge = bridge;
    }


    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
    }

    @Override
    public void render() {
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return null;
    }
}
