/*
 * Shows achievements as title rows and medal rows. Only medal rows are filled in convert: an icon
 * chosen by whether the medal is complete, its name and introduction, a percentage progress bar
 * and a "progress/max" count. Tapping a medal row shows its introduction as a short toast.
 */
package com.bridato.shortvideo.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.model.AchievementEntity;
import app.glide.GlideUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

public class MedalAdapter extends BaseListAdapter<AchievementEntity> {

	/**
	 * Title rows have a layout but convert leaves their views as inflated.
	 */
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_ITEM = 1;

	public MedalAdapter() {
		super(new ArrayList<>());
		addItemType(TYPE_TITLE, R.layout.item_medal_title);
		addItemType(TYPE_ITEM, R.layout.item_medal);
	}

	@Override
	public void convert(@NonNull BaseViewHolder baseViewHolder, AchievementEntity medalEntity) {
		if (medalEntity.itemType == TYPE_ITEM) {
			// A medal counts as complete once progress reaches maxProgress, which selects
			// done_icon_url instead of undone_icon_url.
			boolean completed = medalEntity.progress >= medalEntity.maxProgress;
			AppCompatImageView iv = baseViewHolder.getView(R.id.iv_icon);
			GlideUtils.with(iv.getContext()).load("https://app.quiz-host.example/dati/" + (completed ? medalEntity.done_icon_url : medalEntity.undone_icon_url))
					.into(iv);
			baseViewHolder.setText(R.id.tv_desc, medalEntity.introduction)
					.setText(R.id.tv_name, medalEntity.name);
			ProgressBar pb = baseViewHolder.getView(R.id.progress_bar);
			// Integer percentage: progress 3 of 8 gives 300 / 8 = 37. A value over 100 is clamped
			// by ProgressBar to its max.
			pb.setProgress(medalEntity.progress * 100 / medalEntity.maxProgress);
			TextView tvProcess = baseViewHolder.findView(R.id.tv_process);
			// Shows the raw counts, for example "3/8", not the percentage.
			tvProcess.setText(medalEntity.progress + "/" + medalEntity.maxProgress);
			baseViewHolder.itemView.setOnClickListener(v -> ToastUtils.showShort(medalEntity.introduction));
		}
	}

}
