// Stand-in for the Pangle/CSJ privacy controller (com.bytedance.sdk.openadsdk.TTCustomController), not served by any registry.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
