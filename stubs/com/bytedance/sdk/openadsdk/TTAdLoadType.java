// Stand-in for the Pangle/CSJ load type (com.bytedance.sdk.openadsdk.TTAdLoadType), not served by any registry.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
