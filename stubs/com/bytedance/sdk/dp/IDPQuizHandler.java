// Stand-in for the Bytedance DP quiz answer handler (com.bytedance.sdk.dp.IDPQuizHandler), not served by any registry.
package com.bytedance.sdk.dp;

public interface IDPQuizHandler {
    void reportResult(int answer);
}
