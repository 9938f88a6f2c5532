// Stand-in for the Bytedance DP secondary page type (com.bytedance.sdk.dp.DPSecondaryPageType), not served by any registry.
package com.bytedance.sdk.dp;

public enum DPSecondaryPageType {
    HOME,
    OTHER
}
