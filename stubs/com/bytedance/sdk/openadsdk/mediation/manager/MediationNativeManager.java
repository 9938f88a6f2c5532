// Stand-in for the Pangle/CSJ native-ad mediation manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager), not served by any registry.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public boolean isExpress() {
        return true;
    }
}
