package app.shortvideo.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.R;

import org.jetbrains.annotations.NotNull;

/**
 * rv load more view
 */
public final class LoadMoreView extends c.l.a.b.a.s.a_2 {
    /**
     * Layout
     */
    @Override
    public @NotNull
    View f(@NotNull ViewGroup parent) {
        // Passing parent with false applies the parent's layout params without attaching the view.
        return LayoutInflater.from(parent.getContext())
                .inflate(com.bridato.shortvideo.R.layout.view_load_more, parent, false);
    }

    /**
     * The "id" of loading progress
     */
    @Override 
    public @NotNull
    View e(@NotNull BaseViewHolder holder) {
        // These ids come from com.hjq.base.R while the layout comes from the app's R, so
        // view_load_more must contain all four ids.
        return holder.findView(R.id.load_more_loading_view);
    }

    /**
     * The "id" of load complete progress
     */
    @Override
    public @NotNull
    View b(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    /**
     * The "id" of load failed progress
     */
    @Override
    public @NotNull
    View d(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }

    /**
     * The "id" progress of the end to load
     */
    @Override
    public @NotNull
    View c(@NotNull BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }
}
