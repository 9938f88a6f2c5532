// Stand-in for the hjq BaseAdapter (com.hjq.base), not served by any registry; serves the real and the obfuscated names.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind themselves (h / onBindView).
 * Obfuscated names: j = generateDefaultLayoutManager, k = getRecyclerView,
 * o = setOnItemClickListener, c_2 = OnItemClickListener (e = onItemClick), ViewHolder.d = getItemView.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private c_2 itemClickListener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(@StringRes int id) {
        return context.getString(id);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.h(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = j(context);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /** Layout manager used when the RecyclerView has none. */
    public RecyclerView.LayoutManager j(Context context) {
        return new LinearLayoutManager(context);
    }

    @Nullable
    public RecyclerView k() {
        return recyclerView;
    }

    public void o(@Nullable c_2 listener) {
        itemClickListener = listener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        o(listener);
    }

    /** Item click listener (obfuscated name). */
    public interface c_2 {
        void e(RecyclerView recyclerView, View itemView, int position);
    }

    /** Item click listener (real name); the same listener as {@link c_2}. */
    public interface OnItemClickListener extends c_2 {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);

        @Override
        default void e(RecyclerView recyclerView, View itemView, int position) {
            onItemClick(recyclerView, itemView, position);
        }
    }

    /** Holder that inflates its layout into the adapter's RecyclerView and binds itself. */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, recyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        /** Binds the item at this position (obfuscated name); calls onBindView. */
        public void h(int position) {
            onBindView(position);
        }

        public void onBindView(int position) {
        }

        public View d() {
            return itemView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView && itemClickListener != null) {
                itemClickListener.e(recyclerView, view, position);
            }
        }
    }
}
