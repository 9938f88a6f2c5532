// Stand-in for the Bytedance DP content SDK configuration (com.bytedance.sdk.dp.DPSdkConfig), not served by any registry.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    private boolean debug;

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
