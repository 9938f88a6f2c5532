// Stand-in for the Bytedance DP ad listener (com.bytedance.sdk.dp.IDPAdListener), not served by any registry.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPAdListener {
    public void onDPAdShow(Map<String, Object> adMap) {
    }
}
