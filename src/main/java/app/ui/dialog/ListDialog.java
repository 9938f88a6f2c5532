/*
 * Fills a bottom-anchored dialog with one inflated TextView row per item passed to setList. It
 * keeps the items in data so a row's position maps back to its item. A row tap or the shared
 * cancel view calls dismissIfEnabled and then the listener, if one is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keyboard.style.DialogConstants;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of choices with a cancel button. Tapping a row closes the dialog and reports the
 * row; cancel closes it and reports the cancel.
 */
public final class ListDialog {

    public static final class Builder extends AppDialog.Builder<Builder> {

        private final LinearLayout itemLayout;
        /**
         * Parallel to the rows of itemLayout: index i holds the item shown by the i-th row.
         */
        private final List<Object> data = new ArrayList<>();
        private OnListener<?> listener;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_list);
            Z(ViewGroup.LayoutParams.MATCH_PARENT);
            G(Gravity.BOTTOM);
            w(DialogConstants.DIALOG_ANIMATION);
            itemLayout = findViewById(R.id.ll_list_items);
        }

        public Builder setList(List<?> list) {
            // setList replaces earlier content, so data and rows are cleared together to stay
            // aligned.
            data.clear();
            itemLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < list.size(); i++) {
                // Copied to a final local for the lambda, so each row reports its own index.
                final int position = i;
                Object item = list.get(i);
                data.add(item);
                TextView itemView = (TextView) inflater.inflate(R.layout.dialog_list_item, itemLayout, false);
                // String.valueOf shows "null" for a null item and toString() for any other.
                itemView.setText(String.valueOf(item));
                itemView.setOnClickListener(v -> onItemClick(position));
                itemLayout.addView(itemView);
            }
            return this;
        }

        public Builder setListener(OnListener<?> l) {
            listener = l;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void onItemClick(int position) {
            dismissIfEnabled();
            // The raw cast is needed because the item type is unknown here; a listener typed for
            // another item type fails with ClassCastException inside onSelected.
            if (listener != null) {
                ((OnListener) listener).onSelected(p(), position, data.get(position));
            }
        }

        @Override
        public void onClick(View v) {
            // Only cancel is handled; a confirm view in the layout would do nothing here.
            if (v.getId() == R.id.tv_ui_cancel) {
                dismissIfEnabled();
                if (listener != null) {
                    listener.onCancel(p());
                }
            }
        }
    }

    /**
     * Cancel callback shared by the list listeners; by default it does nothing.
     */
    public interface Callback {
        default void onCancel(BaseDialog dialog) {
            RewardDialogHelper.onDialogAction(this, dialog);
        }
    }

    public interface OnListener<T> extends Callback {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T item);
    }

    private ListDialog() {
    }
}
