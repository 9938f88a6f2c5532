/*
 * Shows the daily task list with a label, a title, a reward unit and a go button. For counted
 * tasks, progress and completion come from a watch count stored in AppPrefs rather than from the
 * item, so refreshTask must be called after that count changes. A tap on the button reaches the
 * listener only for tasks that are not complete, and not on a quick repeat tap.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import app.model.MenuItem;
import app.prefs.AppPrefs;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.hjq.widget.shape.view.ShapeTextView;
import com.luck.lib.camerax.utils.DoubleUtils;

import java.util.ArrayList;

public class DailyTaskAdapter extends BaseListAdapter<MenuItem> {

    public interface OnTaskClickListener {
        void onTaskGo(int taskId, String route, String title);
    }

    private OnTaskClickListener listener;

    public DailyTaskAdapter(OnTaskClickListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(0, R.layout.item_task_daily);
    }

    private String emptyIfNull(String value) {
        // Null and empty both become "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * When totalCount is above 0, the stored count is appended to the title. For example "Watch"
     * with 2 of 5 done becomes "Watch(2/5)", while a totalCount of 0 or less leaves the title as
     * it is.
     */
    private String buildTitle(int taskId, String title, int totalCount) {
        if (totalCount > 0) {
            int count = AppPrefs.getTaskWatchAdCount(taskId);
            return title + "(" + count + "/" + totalCount + ")";
        }
        return title;
    }

    /**
     * Counted tasks are complete once the stored count reaches the total, so 5/5 or 6/5 is
     * complete. Other tasks are complete only when status is 1.
     */
    private boolean isCompleted(int taskId, int status, int totalCount) {
        if (totalCount > 0) {
            return AppPrefs.getTaskWatchAdCount(taskId) >= totalCount;
        }
        return status == 1;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MenuItem item) {
        // The tv_new badge is hidden when the label is null or empty.
        holder.setGone(R.id.tv_new, TextUtils.isEmpty(item.label))
                .setText(R.id.tv_new, emptyIfNull(item.label))
                .setText(R.id.tv_title, buildTitle(item.id, item.title, item.totalCount))
                .setText(R.id.tv_sub_title, item.subTitle);

        ImageView ivUnit = holder.getView(R.id.iv_unit);
        // The red bag icon is used for cash rewards and the coin icon otherwise. The icon is
        // hidden when coinUnit is empty.
        ivUnit.setImageResource(item.isCash ? R.drawable.ic_red_bag : R.drawable.ic_coin);

        TextView tvUnit = holder.getView(R.id.tv_unit);
        tvUnit.setText(item.coinUnit);
        ivUnit.setVisibility(TextUtils.isEmpty(item.coinUnit) ? View.GONE : View.VISIBLE);

        boolean completed = isCompleted(item.id, item.status, item.totalCount);

        ShapeTextView btnGo = holder.getView(R.id.btn_go);
        // Completed tasks show "已完成" and use color_d2d2d2 in both colour calls. Open tasks show
        // goText, with color_fd4b4d and color_aafd4b4d.
        btnGo.setText(completed ? "已完成" : item.goText);
        if (completed) {
            btnGo.getShapeDrawableBuilder().r0(ColorUtils.getColor(R.color.color_d2d2d2));
            btnGo.getShapeDrawableBuilder().x0(ColorUtils.getColor(R.color.color_d2d2d2));
        } else {
            btnGo.getShapeDrawableBuilder().r0(ColorUtils.getColor(R.color.color_fd4b4d));
            btnGo.getShapeDrawableBuilder().x0(ColorUtils.getColor(R.color.color_aafd4b4d));
        }
        btnGo.getShapeDrawableBuilder().P();

        btnGo.setOnClickListener(v -> onTaskClick(item, v));
    }

    /**
     * Rebinds only the first row whose id matches, so its title and button pick up the current
     * stored count.
     */
    public void refreshTask(int taskId) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).id == taskId) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    private void onTaskClick(MenuItem item, View view) {
        if (listener == null) return;
        // Completion is checked again at tap time against the current stored count, so a task
        // finished after binding is ignored.
        if (isCompleted(item.id, item.status, item.totalCount)) {
            return;
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The listener receives item.copy as the title, not item.title.
        listener.onTaskGo(item.id, item.route, item.copy);
    }
}
