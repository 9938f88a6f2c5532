// Stand-in for the Bytedance DP page state (com.bytedance.sdk.dp.DPPageState), not served by any registry.
package com.bytedance.sdk.dp;

public enum DPPageState {
    ON_RESUME,
    ON_PAUSE
}
