// Stand-in for the Bytedance DP native data item (com.bytedance.sdk.dp.IDPNativeData), not served by any registry.
package com.bytedance.sdk.dp;

import java.util.List;

public interface IDPNativeData {
    interface DPNativeDataListener {
        void onDPSuccess(List<IDPNativeData> data);

        void onDPError(int code, String msg);
    }
}
