// Stand-in for the Pangle/CSJ mediation managers that getMediationManager() returns
// (com.bytedance.sdk.openadsdk.mediation.manager), not served by any registry: a shown ad reports a fixed eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    /** eCPM (in cents per thousand) every stand-in ad reports once shown. */
    public static final String STAND_IN_ECPM = "100";

    private boolean destroyed;

    public boolean isReady() {
        return !destroyed;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo(STAND_IN_ECPM);
    }

    public void destroy() {
        destroyed = true;
    }
}
