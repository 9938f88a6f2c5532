// Stand-in for the Pangle/CSJ mediation configuration (com.bytedance.sdk.openadsdk.mediation.init.MediationConfig), not served by any registry.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        public Builder setWxInstalled(boolean installed) {
            return this;
        }

        public Builder setWxAppId(String appId) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
