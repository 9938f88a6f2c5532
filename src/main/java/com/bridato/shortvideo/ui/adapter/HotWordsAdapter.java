/*
 * Shows a ranked list of hot words, where each row gets a serial number, the word, and a "hot" tag
 * on the first word only. Serial numbers 1 to 3 are colored differently from the rest. Tapping a
 * row passes its name and scheme to the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.model.LinkEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

public class HotWordsAdapter extends BaseListAdapter<LinkEntity> {

	private HotWordsAdapter.OnHotWordClickListener listener;

	public HotWordsAdapter(HotWordsAdapter.OnHotWordClickListener listener) {
		super(new ArrayList<>());
		this.listener = listener;
		// Every row uses the same layout, registered under type 0.
		addItemType(0, R.layout.item_hot_words);
	}

	private void onItemClick(LinkEntity item, View v) {
		if (listener != null) {
			listener.onHotWordClick(item.name, item.scheme);
		}
	}

	@Override
	public void convert(@NonNull BaseViewHolder baseViewHolder, LinkEntity hotWordsEntity) {
		hotWordsEntity.getItemType();
		// With exactly one header, the header takes position 0 and the first word sits at position
		// 1. The tag and serial logic both shift by one to match.
		boolean isSpecial = getHeaderLayoutCount() == 1;
		if (isSpecial) {
			baseViewHolder.getView(R.id.tv_hot).setVisibility(baseViewHolder.getBindingAdapterPosition() == 1 ? View.VISIBLE : View.GONE);
		} else {
			baseViewHolder.getView(R.id.tv_hot).setVisibility(baseViewHolder.getBindingAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
		}

		//序号从1开始
		int serial = !isSpecial ? (baseViewHolder.getBindingAdapterPosition() + 1) : baseViewHolder.getBindingAdapterPosition();
		// Position 0 without a header, or position 1 with one, gives serial 1. Serials 1 to 3 use
		// color_ff873f, and 4 and above use color_d2d2d2.
		baseViewHolder.setText(R.id.tv_name, hotWordsEntity.name).setText(R.id.tv_serial, "" + serial)
				.setTextColor(R.id.tv_serial, getContext().getResources().getColor(serial > 3 ? R.color.color_d2d2d2 : R.color.color_ff873f));

		// The name and scheme are captured from this bind's entity, so a recycled view reports its
		// current word.
		baseViewHolder.itemView.setOnClickListener(v -> {
			if (listener != null) {
				listener.onHotWordClick(hotWordsEntity.name, hotWordsEntity.scheme);
			}
		});
	}

	public interface OnHotWordClickListener {
		void onHotWordClick(String keyWords, String scheme);
	}
}
