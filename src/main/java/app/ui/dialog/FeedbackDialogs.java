/*
 * Shows a question feedback dialog where the user picks one of six fixed complaint types from a
 * flow-laid-out list, may type extra text, and submits both with the question id through TaskApi.
 * The dialog creates a QuestionTypeAdapter, fills it through s1 and reads its selected position on
 * submit. The adapter alone tracks the selection, in selectedFlags and selectedPosition. Because
 * convert reads selectedFlags, s1 must run before any row is bound.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskApi;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.widget.layoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.style.DialogConstants;

public class FeedbackDialogs {



    public static final class FeedbackDialog extends CommonDialog.Builder<FeedbackDialog> {

        private final RecyclerView typeRecyclerView;
        private final QuestionTypeAdapter typeAdapter;
        private EditText inputEditText;
        private String questionId;
        private String description;

        public FeedbackDialog(Context context, String questionId, String description) {
            super(context);
            Z(-1);
            D(R.layout.question_feedback_dialog);
            w(DialogConstants.DIALOG_ANIMATION);
            this.questionId = questionId;
            this.description = description;

            inputEditText = findViewById(R.id.et_content);

            typeRecyclerView = findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager layoutManager = new FlowLayoutManager();
            typeRecyclerView.setLayoutManager(layoutManager);

            typeAdapter = new QuestionTypeAdapter();
            typeRecyclerView.setAdapter(typeAdapter);
            // The data must go through this s1 override, which creates selectedFlags before rows
            // bind; these titles are also the exact strings sent as the feedback type.
            typeAdapter.s1(getFeedbackTypes());

            F(R.id.tv_close,R.id.submit_layout);
        }

        private List<String> getFeedbackTypes() {
            List<String> titles = new ArrayList<>();
            titles.add("答案错误");
            titles.add("题目重复");
            titles.add("题目有误");
            titles.add("垃圾广告");
            titles.add("分类错误");
            titles.add("低质量内容");
            return titles;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_close) {
                KeyboardUtils.j(getActivity());
                m();
            } else if (view.getId() == R.id.submit_layout) {

                // The trimmed text is sent even when it is empty; only a type is required.
                String content = inputEditText.getText().toString().trim();

                // -1 means no type has been tapped yet, so submission stops with a prompt and the
                // dialog stays open.
                int position = typeAdapter.getSelectedPosition();
                if (position == -1) {
                    ToastUtils.showShort("请选择问题类型");
                    return;
                }

                String feedbackType = typeAdapter.getData().get(position);
                // No result from this call is read, so the success toast is shown regardless.
                TaskApi.getInstance().feedbackQuestion(questionId, feedbackType,content);
                ToastUtils.showShort("反馈成功，正加急处理中...");
                m();
            }

        }
    }

    public static class QuestionTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Index of the chosen row, or -1 while nothing is chosen; selectedFlags holds a true entry
         * at this index.
         */
        private int selectedPosition = -1;
        private SparseBooleanArray selectedFlags;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public QuestionTypeAdapter() {
            super(R.layout.item_question_feedback);
        }



        public void onItemClick(BaseViewHolder viewHolder, View view) {
            setSelectedPosition(viewHolder.getBindingAdapterPosition());
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, String feedbackType) {
            baseViewHolder
                    .setText(R.id.tv_type, feedbackType);

            // Positions never put into the SparseBooleanArray read as false, so rows start
            // unselected.
            boolean isSelect = selectedFlags.get(baseViewHolder.getBindingAdapterPosition());
            baseViewHolder.getView(R.id.tv_type).setSelected(isSelect);
            // The listener is set again on every bind so that it captures the holder now showing
            // this row.
            baseViewHolder.itemView.setOnClickListener(view -> onItemClick(baseViewHolder, view));
        }



        /**
         * Example: with row 2 selected, tapping row 4 sets flag 4 true, clears flag 2, refreshes
         * row 2, then redraws the whole list before storing 4; tapping row 4 again returns at
         * once, so a row cannot be deselected.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (this.selectedPosition == selectedPosition) return;
            selectedFlags.put(selectedPosition, true);
            if (this.selectedPosition > -1) {
                selectedFlags.put(this.selectedPosition, false);
                notifyItemChanged(this.selectedPosition);
            }
            notifyDataSetChanged();
            this.selectedPosition = selectedPosition;
        }

        // Recreates the selection flags for the new list before handing it to the adapter
        @Override
        public void s1(@Nullable List<String> data) {
            selectedFlags = new SparseBooleanArray(data.size());
            super.s1(data);
        }
    }
}
