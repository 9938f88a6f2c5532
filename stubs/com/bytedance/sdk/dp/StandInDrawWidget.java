// Stand-in for the Bytedance DP draw-feed widget (com.bytedance.sdk.dp), not served by any registry.
// Its fragment is a vertical ViewPager2 feed of placeholder "videos"; every item carries the app's quiz view
// (IDPDrawListener.onCreateQuizView) bound with two options, the right answer, the answer reported before (or -1)
// and a handler whose reportResult records the answer for that item.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInDrawWidget implements IDPWidget {
    /** Number of items in the stand-in feed. */
    private static final int ITEM_COUNT = 20;

    private final DPWidgetDrawParams params;
    private final List<Item> items = new ArrayList<>();
    private DrawFragment fragment;
    private int currentPage;

    StandInDrawWidget(DPWidgetDrawParams params) {
        this.params = params;
        for (int i = 0; i < ITEM_COUNT; i++) {
            // The feed is a fixed list of 20 text items with no video and no network load. The
            // real draw widget fetches and plays short videos.
            items.add(new Item(1000L + i, "视频 " + (i + 1),
                    Arrays.asList("选项 A" + (i + 1), "选项 B" + (i + 1)), i % 2));
        }
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new DrawFragment();
            fragment.widget = this;
        }
        return fragment;
    }

    @Override
    public void setCurrentPage(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        currentPage = position;
        if (fragment != null && fragment.pager != null) {
            fragment.pager.setCurrentItem(position);
        }
    }

    /**
     * Nothing plays here, so pause and resume only forward onDPVideoPause or onDPVideoContinue for
     * the current item to the listener.
     */
    @Override
    public void pauseForWatchTogether() {
        if (params.listener != null) {
            params.listener.onDPVideoPause(items.get(currentPage).rawData());
        }
    }

    @Override
    public void resumeForWatchTogether() {
        if (params.listener != null) {
            params.listener.onDPVideoContinue(items.get(currentPage).rawData());
        }
    }

    @Override
    public void destroy() {
        // Only the fragment reference is dropped here; listener callbacks and item state are not
        // released.
        fragment = null;
    }

    static final class Item implements IDPQuizHandler {
        final long groupId;
        final String title;
        final List<String> options;
        final int rightAnswer;
        int reported = -1;

        Item(long groupId, String title, List<String> options, int rightAnswer) {
            this.groupId = groupId;
            this.title = title;
            this.options = options;
            this.rightAnswer = rightAnswer;
        }

        Map<String, Object> rawData() {
            Map<String, Object> raw = new HashMap<>();
            raw.put("group_id", groupId);
            raw.put("title", title);
            return raw;
        }

        @Override
        public void reportResult(int answer) {
            reported = answer;
        }
    }

    /** The feed page. */
    public static class DrawFragment extends Fragment {
        StandInDrawWidget widget;
        ViewPager2 pager;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            pager = new ViewPager2(inflater.getContext());
            pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            if (widget != null) {
                pager.setAdapter(new FeedAdapter(widget));
                pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        StandInDrawWidget w = widget;
                        if (w == null || w.params.listener == null) {
                            return;
                        }
                        w.currentPage = position;
                        Map<String, Object> raw = w.items.get(position).rawData();
                        w.params.listener.onDPPageChange(position, raw);
                        w.params.listener.onDPVideoPlay(raw);
                    }
                });
                pager.setCurrentItem(widget.currentPage, false);
            }
            return pager;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (widget != null && widget.params.listener != null) {
                widget.params.listener.onDPRefreshFinish();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null && widget.params.listener != null) {
                widget.params.listener.onDPPageStateChanged(DPPageState.ON_RESUME);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null && widget.params.listener != null) {
                widget.params.listener.onDPPageStateChanged(DPPageState.ON_PAUSE);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            pager = null;
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView video;
        final View quizView;

        Holder(FrameLayout root, TextView video, View quizView) {
            super(root);
            this.video = video;
            this.quizView = quizView;
        }
    }

    static final class FeedAdapter extends RecyclerView.Adapter<Holder> {
        private final StandInDrawWidget widget;

        FeedAdapter(StandInDrawWidget widget) {
            this.widget = widget;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout root = new FrameLayout(parent.getContext());
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView video = new TextView(parent.getContext());
            video.setGravity(Gravity.CENTER);
            video.setTextColor(Color.WHITE);
            video.setBackgroundColor(Color.DKGRAY);
            root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            View quizView = null;
            IDPDrawListener listener = widget.params.listener;
            // The quiz view is requested only when a listener is set and quizMode is non-zero.
            // Each item gets two fixed options, and its right answer alternates between 0 and 1.
            if (listener != null && widget.params.quizMode != 0) {
                quizView = listener.onCreateQuizView(root);
                if (quizView != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    root.addView(quizView, lp);
                }
            }
            return new Holder(root, video, quizView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = widget.items.get(position);
            holder.video.setText(item.title);
            IDPDrawListener listener = widget.params.listener;
            if (listener != null && holder.quizView != null) {
                listener.onQuizBindData(holder.quizView, item.options, item.rightAnswer, item.reported, item, item.rawData());
            }
        }

        @Override
        public int getItemCount() {
            return widget.items.size();
        }
    }
}
