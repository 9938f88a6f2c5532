/*
 * Lists the profile tabs, each bound with a title, tip text, icon and a red unread dot. The dot
 * and tip show only while the tab is flagged new and AppPrefs has not recorded it as seen. A tap
 * records the tab as seen, opens its scheme through SchemeRouter and, for a logged-in user,
 * rebinds the list so the dot disappears.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.model.SectionEntity;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.scheme.SchemeRouter;
import app.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;

public class MineTabAdapter extends BaseQuickAdapter<SectionEntity.SectionItem, BaseViewHolder> {

	public MineTabAdapter() {
		super(R.layout.item_tab_me);
	}

	/**
	 * Unread means the server marked the tab new and this id has not been stored as seen. Once
	 * stored, the tab stays read even if isNew stays true.
	 */
	private boolean isTabUnread(boolean isNew, String id) {
		return isNew && !AppPrefs.isShowMineTabRedPoint(id);
	}

	private void onTabClick(SectionEntity.SectionItem item, View v) {
		// Records the tab as seen before routing, so the next bind hides its dot.
		AppPrefs.setShowMineTabRedPoint(item.id, true);
		SchemeRouter.getInstance().open(item.scheme);
		// Only a logged-in user gets an immediate rebind. Otherwise the dot stays visible until
		// the list is bound again.
		if (UserSession.getInstance().isLoggedIn()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void convert(@NonNull BaseViewHolder baseViewHolder, SectionEntity.SectionItem tabEntity) {
		baseViewHolder.setText(R.id.tv_text, tabEntity.title)
				.setText(R.id.tv_tip, tabEntity.tipsText)
				.setGone(R.id.v_red_point, !isTabUnread(tabEntity.isNew, tabEntity.id))
				.setGone(R.id.tv_tip, !isTabUnread(tabEntity.isNew, tabEntity.id));

		AppCompatImageView iv = baseViewHolder.getView(R.id.iv_icon);
		GlideUtils.with(iv.getContext()).load(tabEntity.icon)
				.into(iv);
		// The click is set on fl_container rather than itemView, so only that area opens the tab.
		baseViewHolder.getView(R.id.fl_container).setOnClickListener(v -> onTabClick(tabEntity, v));
	}

}
