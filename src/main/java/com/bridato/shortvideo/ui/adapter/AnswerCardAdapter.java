/*
 * Shows one numbered cell per question, marks the cells whose question has an answer, and reports
 * the tapped cell's adapter position to the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.QuestionItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;

public class AnswerCardAdapter extends BaseQuickAdapter<QuestionItem, BaseViewHolder> {

    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

    private OnQuestionClickListener listener;

    public AnswerCardAdapter(OnQuestionClickListener listener) {
        super(R.layout.item_answer_card);
        this.listener = listener;
    }

    /**
     * 绑定数据与 UI 控件的映射关系。
     *
     * @param holder      The ViewHolder for the list item.
     * @param entity 该条目对应的数据项
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, QuestionItem entity) {
        TextView tvIndex = holder.getView(R.id.tv_index);
        // A question counts as answered when selectAnswer is neither null nor empty, and the
        // selected state of the view marks it.
        boolean isAnswered = !TextUtils.isEmpty(entity.selectAnswer);
        tvIndex.setSelected(isAnswered);
        // The number shown is the adapter position plus one, so position 0 shows "1".
        tvIndex.setText("" + (holder.getBindingAdapterPosition() + 1));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens rather than at bind time, so it stays
                // current if rows move.
                listener.onQuestionClick(holder.getBindingAdapterPosition());
            }
        });
    }

}
