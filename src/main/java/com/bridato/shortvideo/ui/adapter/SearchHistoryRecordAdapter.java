/*
 * Lists search history strings as tappable chips and forwards the tapped string to the listener
 * given at construction.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.hjq.widget.shape.view.ShapeTextView;

public class SearchHistoryRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnRecordClickListener listener;

    public SearchHistoryRecordAdapter(OnRecordClickListener listener) {
        super(R.layout.item_search_histroy_record);
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String data) {
        ShapeTextView tvRecordName = holder.findView(R.id.tv_name);
        // A null entry is shown as empty text, but its click still passes the original null to the
        // listener.
        tvRecordName.setText(data == null ? "" : data);

        tvRecordName.setOnClickListener(view -> notifyListener(data, view));
    }

    /**
     * With a null listener, taps do nothing.
     */
    private void notifyListener(String data, View view) {
        if (listener != null) {
            listener.onRecordClick(data);
        }
    }


    /**
     * Receives the raw history string of the tapped chip, which may be null.
     */
    public interface OnRecordClickListener {
        void onRecordClick(String data);
    }
}
