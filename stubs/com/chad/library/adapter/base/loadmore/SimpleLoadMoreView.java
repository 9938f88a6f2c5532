// Stand-in for the BRVAH 3.x default load-more row, not served by any registry. Built in code (the library's
// own layout is not in this project): a spinner while loading, a short text for complete, failed and end.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Builds the load-more row in code as a frame of 48 dp times the screen density (96 px at density
 * 2) holding a centred spinner half that size and three full-size texts, each marked by a tag; e,
 * b, d and c find the loading, complete, fail and end views in a holder by those tags.
 */
public class SimpleLoadMoreView extends c.l.a.b.a.s.a_2 {

    private static final Object TAG_LOADING = "loading";
    private static final Object TAG_COMPLETE = "complete";
    private static final Object TAG_FAIL = "fail";
    private static final Object TAG_END = "end";

    @NonNull
    @Override
    public View f(@NonNull ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setTag(TAG_LOADING);
        int size = height / 2;
        root.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        root.addView(text(root, TAG_COMPLETE, ""));
        root.addView(text(root, TAG_FAIL, "Load failed, tap to retry"));
        root.addView(text(root, TAG_END, "No more data"));
        return root;
    }

    private static TextView text(ViewGroup root, Object tag, String value) {
        TextView textView = new TextView(root.getContext());
        textView.setTag(tag);
        textView.setText(value);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @NonNull
    @Override
    public View e(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_LOADING);
    }

    @NonNull
    @Override
    public View b(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_COMPLETE);
    }

    @NonNull
    @Override
    public View d(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_FAIL);
    }

    @NonNull
    @Override
    public View c(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_END);
    }
}
