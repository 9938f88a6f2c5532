// Stand-in for the Pangle/CSJ mediation eCPM info (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo), not served by any registry.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
