// Stand-in for the Pangle/CSJ draw-feed ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd), not served by any registry.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTNativeAd {
}
