package com.bridato.shortvideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.glide.GlideUtils;

import com.bridato.shortvideo.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格适配器
 *
 * One cell per picked image, then an "add" cell while fewer than selectMax images are picked.
 * A tap on an image goes to onItemClick of the listeners; a tap on the add cell goes to
 * onAddPicClick / onRequestStoragePermission.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADD = 2;

    private final LayoutInflater inflater;
    private final ArrayList<LocalMedia> data;
    private int selectMax = 9;

    private OnItemClickListener itemClickListener;
    private OnImageActionListener imageActionListener;

    public GridImageAdapter(Context context, List<LocalMedia> list) {
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>(list);
    }

    /**
     * The live list: callers change it in place and notify the adapter themselves.
     */
    public ArrayList<LocalMedia> getData() {
        return data;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Removes the image at the position; the caller notifies the removal. When the grid was full,
     * the add cell comes back in the same step, so the row count does not drop and the whole grid
     * is refreshed here instead.
     */
    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        boolean wasFull = data.size() >= selectMax;
        data.remove(position);
        if (wasFull) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.imageActionListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() < selectMax ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageDrawable(null);
            holder.addView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onAddClick());
            return;
        }
        holder.addView.setVisibility(View.GONE);
        GlideUtils.with(holder.imageView.getContext())
                .load(data.get(position).getAvailablePath())
                .centerCrop()
                .into(holder.imageView);
        // The position is read at tap time, so it follows removals above the cell.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAbsoluteAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, current);
            }
            if (imageActionListener != null) {
                imageActionListener.onItemClick(v, current);
            }
        });
    }

    private void onAddClick() {
        if (itemClickListener != null) {
            itemClickListener.onAddPicClick();
        }
        if (imageActionListener != null) {
            imageActionListener.onRequestStoragePermission();
        }
    }

    /**
     * A long press on an image removes it from the grid.
     */
    public void onItemLongClick(ViewHolder holder, View view) {
        int position = holder.getAbsoluteAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= data.size()) {
            return;
        }
        boolean wasFull = data.size() >= selectMax;
        data.remove(position);
        if (wasFull) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final View addView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_grid_image);
            addView = itemView.findViewById(R.id.tv_grid_add);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);

        /** The add cell was tapped. */
        void onAddPicClick();
    }

    public interface OnImageActionListener {

        void onItemClick(View v, int position);

        /** The add cell was tapped; the picker needs the storage permission first. */
        void onRequestStoragePermission();
    }
}
