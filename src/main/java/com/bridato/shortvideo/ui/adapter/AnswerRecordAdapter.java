/*
 * Lists past answers. Each row shows the question description, its creation date, its category and
 * a correct or wrong icon, and a tap hands the item and its position to the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.StringUtils;
import app.model.QuestionItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AnswerRecordAdapter extends BaseListAdapter<QuestionItem> {


    public interface OnRecordClickListener {
        void onRecordClick(QuestionItem item, int position);
    }

    private OnRecordClickListener listener;

    public AnswerRecordAdapter(OnRecordClickListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(0, R.layout.item_answer_record);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, QuestionItem item) {
        // The date pattern writes year, month and day followed by the Chinese unit characters.
        SimpleDateFormat dateFormat = TimeUtils.getSafeDateFormat("yyyy年MM月dd日");
        // tv_time is always filled from the answer_time string with the fixed argument "1", not
        // from any field of the item.
        holder.setText(R.id.tv_time, StringUtils.getString(R.string.answer_time, "1"))
                .setText(R.id.tv_name, item.description)
                .setText(R.id.tv_date, TimeUtils.millis2String(item.createTime, dateFormat))
                .setText(R.id.tv_category, item.categoryName)
                .setImageResource(R.id.iv_status, item.isCorrect ? R.drawable.ic_recording_correct : R.drawable.ic_recording_error);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The item is the one captured at bind time, while the position is read at tap
                // time.
                listener.onRecordClick(item, holder.getBindingAdapterPosition());
            }
        });
    }
}
