// Stand-in for the Pangle/CSJ dislike info (com.bytedance.sdk.openadsdk.DislikeInfo), not served by any registry:
// one plain reason.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = new ArrayList<>();

    public DislikeInfo() {
        filterWords.add(new FilterWord("1", "不感兴趣"));
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
