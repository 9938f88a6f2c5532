// Stand-in for the Bytedance DP draw-feed listener (com.bytedance.sdk.dp.IDPDrawListener), not served by any registry.
package com.bytedance.sdk.dp;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public View onCreateQuizView(ViewGroup container) {
        return null;
    }

    public void onQuizBindData(View quizView, List<String> options, int rightAnswer, int lastAnswer, IDPQuizHandler quizHandler, Map<String, Object> rawData) {
    }

    public void onDPPageStateChanged(DPPageState state) {
    }

    public void onDPPageChange(int position, Map<String, Object> rawData) {
    }

    public void onDPVideoPlay(Map<String, Object> rawData) {
    }

    public void onDPVideoOver(Map<String, Object> rawData) {
    }

    public void onDPVideoPause(Map<String, Object> rawData) {
    }

    public void onDPVideoContinue(Map<String, Object> rawData) {
    }

    public void onDPVideoCompletion(Map<String, Object> rawData) {
    }

    public void onDPRefreshFinish() {
    }

    public View onDPOtherView(DPSecondaryPageType pageType, Map<String, Object> rawData) {
        return null;
    }
}
