/*
 * Renders an answer card in which each record becomes a numbered cell whose background shows
 * whether the question was left unanswered, answered correctly or answered wrongly, and a tap on a
 * cell reports that cell's adapter position to the listener given at construction.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import app.model.StudyAnswerEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.hjq.widget.shape.view.ShapeTextView;

import java.util.List;

public class StudyGradeAdapter extends BaseQuickAdapter<StudyAnswerEntity.AnswerRecord,BaseViewHolder> {
    private StudyGradeAdapter.OnItemClickListener clickListener;
    public interface OnItemClickListener {
        void onItemClick(int position);

    }
    public StudyGradeAdapter(@Nullable List<StudyAnswerEntity.AnswerRecord> answerRecords, StudyGradeAdapter.OnItemClickListener clickListener) {
        super(R.layout.item_answer_card, answerRecords);
        this.clickListener=clickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, StudyAnswerEntity.AnswerRecord answerRecord) {
        // The number shown is the binding position plus one, added as ints before the empty string
        // turns it into text, so position 0 shows "1".
        baseViewHolder.setText(R.id.tv_index, baseViewHolder.getBindingAdapterPosition()+1+"");
        ShapeTextView shapeTextView = baseViewHolder.getView(R.id.tv_index);
        int showBgColor;
        // A null or empty selectAnswer counts as unanswered; otherwise the exact string comparison
        // picks correct or wrong, so any difference in case or spacing counts as wrong.
        if(TextUtils.isEmpty(answerRecord.selectAnswer)){
            showBgColor= ColorUtils.getColor(R.color.color_f4f4f4);
        }else if(answerRecord.selectAnswer.equals(answerRecord.answer)){
            showBgColor= ColorUtils.getColor(R.color.color_3bd4c2);
        }else{
            showBgColor= ColorUtils.getColor(R.color.color_ff7271);

        }
        shapeTextView.getShapeDrawableBuilder().r0(showBgColor);
        shapeTextView.getShapeDrawableBuilder().P();
        baseViewHolder.itemView.setOnClickListener(v->{
            if (clickListener != null) {
                // The position is read when the click happens rather than at bind time, so it
                // stays right after items above it are inserted or removed.
                clickListener.onItemClick( baseViewHolder.getBindingAdapterPosition());
            }
        });
    }
}
