// Stand-in for the Bytedance DP widget parameters (com.bytedance.sdk.dp.DPWidgetBubbleParams), not served by any registry;
// the project passes it on only.
package com.bytedance.sdk.dp;

public class DPWidgetBubbleParams {
}
