/*
 * Lets the user pick entries from a list shown in a RecyclerView with check boxes. SelectAdapter
 * keeps a map from selected positions to their items, limited by a minimum and maximum count.
 * Confirm checks the minimum, dismisses, and passes that map to the listener; cancel dismisses and
 * calls onCancel. Each call to setItems registers a one-shot layout-change listener. It posts run,
 * which caps the list height at three quarters of the screen height or returns it to WRAP_CONTENT.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DelayMillis;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 选择 Dialog
 */
public final class SelectDialog {

    /**
     * onConfirm receives the selection keyed by list position, with the item at that position as
     * the value.
     */
    public interface SelectListener<T> {

        /**
         * 确定回调
         */
        void onConfirm(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 取消事件
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class SelectDialogBuilder
            extends CommonDialog.Builder<SelectDialogBuilder>
            implements View.OnLayoutChangeListener, Runnable {

        /**
         * This field is optional; confirm and cancel still dismiss the dialog when it is null and
         * simply skip the callback.
         */
        @Nullable
        private SelectListener mListener;
        private final RecyclerView mRecyclerView;
        private final SelectAdapter mAdapter;

        public SelectDialogBuilder(Context context) {
            super(context);
            setContentLayout(R.layout.select_dialog);
            mRecyclerView = findViewById(R.id.rv_select_list);
            // With no item animator, the notifyItemChanged calls made on selection redraw the
            // check box without the default change animation.
            mRecyclerView.setItemAnimator(null);
            mAdapter = new SelectAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        @DelayMillis
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                HashMap<Integer, Object> data = mAdapter.getSelectedItems();
                // For example, with a minimum of 2 and one row selected, the dialog stays open and
                // a toast shows the minimum formatted into select_min_hint.
                if (data.size() >= mAdapter.getMinCount()) {
                    dismissIfEnabled();

                    if (mListener == null) {
                        return;
                    }
                    // The map passed here is the adapter's own field, not a copy, so later
                    // selection changes alter it.
                    mListener.onConfirm(getDialog(), data);
                } else {
                    ToastUtils.showShort(String.format(getString(R.string.select_min_hint), mAdapter.getMinCount()));
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                dismissIfEnabled();

                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself so the height check runs once per setItems. Posting
            // defers run until the current layout pass ends and the measured height is known.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Integer division comes first, e.g. a 2001-pixel screen gives 500 * 3 = 1500.
            int maxHeight = (getScreenHeight() / 4) * 3;
            if (mRecyclerView.getHeight() > maxHeight) {
                // Layout params are reassigned only when the value actually changes, which avoids
                // requesting another layout on every check.
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                if (params.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }

        /**
         * Registering the layout listener here makes the height cap run after the new rows have
         * been laid out.
         */
        public SelectDialogBuilder setItems(List data) {
            mAdapter.setData(data);
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Resolves each string resource in the given order, so list positions match the order of
         * the ids.
         */
        public SelectDialogBuilder setItemIds(@StringRes int... ids) {
            ArrayList<String> list = new ArrayList<>(ids.length);
            for (int id : ids) {
                list.add(getString(id));
            }
            return setItems(list);
        }

        public SelectDialogBuilder setItemStrings(String... data) {
            return setItems(Arrays.asList(data));
        }

        public SelectDialogBuilder setListener(@Nullable SelectListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Caps how many rows a click can select; beyond the cap, onItemClick shows the
         * select_max_hint toast.
         */
        public SelectDialogBuilder setMaxSelect(int maxSelect) {
            mAdapter.setMaxCount(maxSelect);
            return this;
        }

        public SelectDialogBuilder setMinSelect(int minSelect) {
            mAdapter.setMinCount(minSelect);
            return this;
        }

        /**
         * Preselection writes positions straight into the map without the maximum-count check that
         * clicks use. getItem reads the list, so this should follow setItems.
         */
        public SelectDialogBuilder selectItems(int... items) {
            mAdapter.selectPositions(items);
            return this;
        }

        /**
         * Switches to single-select mode by setting both counts to 1; any rows already selected
         * stay selected.
         */
        public SelectDialogBuilder resetSelection() {
            mAdapter.resetCounts();
            return this;
        }
    }

    public static final class SelectAdapter
            extends AppAdapter<Object>
            implements BaseAdapter.OnItemClickListener {

        /**
         * By default at least one row must be chosen before confirming, and there is no upper
         * limit.
         */
        private int mMinCount = 1;
        private int mMaxCount = Integer.MAX_VALUE;

        @SuppressLint("UseSparseArrays")
        private final HashMap<Integer, Object> mSelectedItems = new HashMap<>();

        private SelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        private int getMinCount() {
            return mMinCount;
        }

        private HashMap<Integer, Object> getSelectedItems() {
            return mSelectedItems;
        }

        /**
         * Single-select applies only when both limits are 1; in that mode a selected row cannot be
         * deselected by tapping it again.
         */
        private boolean isSingleSelect() {
            return mMaxCount == 1 && mMinCount == 1;
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectViewHolder();
        }

        private void setMaxCount(int count) {
            mMaxCount = count;
        }

        private void setMinCount(int minCount) {
            mMinCount = minCount;
        }

        private void selectPositions(int... items) {
            for (int i : items) {
                mSelectedItems.put(i, getItem(i));
            }
            notifyDataSetChanged();
        }

        private void resetCounts() {
            setMaxCount(1);
            setMinCount(1);
        }

        /**
         * Tapping a selected row removes it unless in single-select mode. Tapping an unselected
         * row when the maximum is 1 clears the old choice first. Otherwise the row is added if
         * fewer than the maximum are selected; e.g. with a maximum of 3 and three chosen, a fourth
         * tap only shows a toast.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mSelectedItems.containsKey(position)) {
                if (!isSingleSelect()) {
                    mSelectedItems.remove(position);
                    notifyItemChanged(position);
                }
            } else {
                // This replaces the old choice whenever the maximum is 1, even if the minimum
                // differs, so at most one row stays selected.
                if (mMaxCount == 1) {
                    mSelectedItems.clear();
                    notifyDataSetChanged();
                }
                if (mSelectedItems.size() < mMaxCount) {
                    // 最多只能选多少个
                    mSelectedItems.put(position, getItem(position));
                    notifyItemChanged(position);
                } else {
                    ToastUtils.showShort(String.format(getString(R.string.select_max_hint), mMaxCount));
                }
            }
        }

        public final class SelectViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView textView;
            private final CheckBox checkBox;

            public SelectViewHolder() {
                super(R.layout.select_item);
                textView = findViewById(R.id.tv_select_text);
                checkBox = findViewById(R.id.tv_select_checkbox);
            }

            @Override
            public void onBindView(int position) {
                // Rows display each item's toString value, so items of any type can be listed.
                textView.setText(getItem(position).toString());
                // The checked state always comes from the selection map, so rebinding after notify
                // calls keeps the check box in sync.
                checkBox.setChecked(mSelectedItems.containsKey(position));
                // Either branch stops the check box from taking taps on its own, leaving the row
                // click as the only way to change the selection.
                if (mMaxCount == 1) {
                    checkBox.setClickable(false);
                } else {
                    checkBox.setEnabled(false);
                }
            }
        }
    }
}
