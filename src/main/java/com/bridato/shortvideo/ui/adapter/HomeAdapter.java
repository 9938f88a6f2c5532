/*
 * Binds the home screen's list, where each CategoryEntity row is drawn in one of four layouts
 * chosen by its itemType. The constructor registers a layout per type, and convert branches on the
 * same type to fill the views. It also sets click handlers that pass a category id and title, or a
 * row position, to the OnHomeItemClickListener given at construction. The rank image is the one
 * exception: it opens the ranking screen itself, without the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.ClickUtils;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.common.FormatUtils;
import app.common.IntentRouter;
import app.glide.GlideUtils;
import app.model.CategoryEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.SquareShapeImageView;

import java.util.ArrayList;

public class HomeAdapter extends BaseListAdapter<CategoryEntity> {

	/**
	 * The values match CategoryEntity.itemType. An entity whose type is none of these four gets no
	 * binding in convert.
	 */
	public static final int ITEM_TYPE_ACTIVITY = 1;
	public static final int ITEM_TYPE_TAB = 2;
	public static final int ITEM_TYPE_FULL = 3;
	public static final int ITEM_TYPE_THREE = 4;

	/**
	 * May be null. Every click path that reports to it checks first and drops the event if it is
	 * null.
	 */
	private HomeAdapter.OnHomeItemClickListener listener;

	public HomeAdapter(HomeAdapter.OnHomeItemClickListener listener) {
		super(new ArrayList<>());
		this.listener = listener;
		// Each type must be registered here before rows of that type are shown, because the
		// adapter inflates its layout from this mapping.
		addItemType(ITEM_TYPE_ACTIVITY, R.layout.item_home_activity);
		addItemType(ITEM_TYPE_TAB, R.layout.item_home_category_tab);
		addItemType(ITEM_TYPE_FULL, R.layout.item_home_category_full);
		addItemType(ITEM_TYPE_THREE, R.layout.item_home_category_three);
	}

	/**
	 * An empty url gives an empty string. A url starting with "http", which also covers https, is
	 * kept as is. Anything else is treated as a relative path and appended to the fixed base path,
	 * so "icons/a.png" becomes that base followed by "icons/a.png".
	 */
	private String getIconUrl(String url) {
		if (ResourceUtils.isEmpty(url)) {
			return "";
		} else {
			if (url.startsWith("http")) {
				return url;
			} else {
				return "https://app.quiz-host.example/dati/" + url;
			}
		}
	}

	/**
	 * Reports an empty id and an empty title, the same values the random image sends in convert.
	 */
	private void onRandomClick(View v) {
		if (listener != null) {
			listener.onCategoryClick("", "");
		}
	}

	private void onInterestClick(View v) {
		if (listener != null) {
			listener.onCategoryClick("", "趣味答题");
		}
	}

	/**
	 * The position is read when the click happens, so it reflects rows inserted or removed since
	 * the bind.
	 */
	private void onChangeBatchClick(BaseViewHolder holder, View v) {
		if (listener != null) {
			listener.onChangeBatch(holder.getBindingAdapterPosition());
		}
	}

	private void onCategoryItemClick(CategoryEntity entity, View v) {
		if (listener != null) {
			listener.onCategoryClick(entity.categoryId, entity.name);
		}
	}

	private void onCategoryFullItemClick(CategoryEntity entity, View v) {
		if (listener != null) {
			listener.onCategoryClick(entity.categoryId, entity.name);
		}
	}

	@Override
	public void convert(@NonNull BaseViewHolder baseViewHolder, CategoryEntity entity) {
		switch (entity.itemType) {
			case ITEM_TYPE_TAB:
				baseViewHolder.setText(R.id.tv_tab_name, entity.tabName);
				View tvChangeBatch = baseViewHolder.getView(R.id.tv_change_batch);
				ClickUtils.applyPressedViewAlpha(tvChangeBatch, 0.6f);
				// The position is looked up at click time rather than captured at bind time. A
				// detached holder yields RecyclerView.NO_POSITION (-1), which is passed on
				// unchanged.
				baseViewHolder.getView(R.id.tv_change_batch).setOnClickListener(v -> {
					if (listener != null) {
						listener.onChangeBatch(baseViewHolder.getBindingAdapterPosition());
					}
				});
				break;
			case ITEM_TYPE_ACTIVITY:
				SquareShapeImageView ivRandom = baseViewHolder.getView(R.id.iv_random);
				// The random image is only center-cropped. The two images below are cropped and
				// then given 8dp rounded corners.
				GlideUtils.with(getContext()).load(R.drawable.ic_home_random_activity)
						.centerCrop().into(ivRandom);
				ivRandom.setOnClickListener(v -> {
					if (listener != null) {
						listener.onCategoryClick("", "");
					}
				});

				AppCompatImageView ivInterest = baseViewHolder.getView(R.id.iv_interest);
				GlideUtils.with(getContext()).load(R.drawable.ic_home_interest_activity)
						.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0f)))
						.into(ivInterest);
				ivInterest.setOnClickListener(v -> {
					if (listener != null) {
						listener.onCategoryClick("", "趣味答题");
					}
				});

				AppCompatImageView ivRank = baseViewHolder.getView(R.id.iv_rank);
				GlideUtils.with(getContext()).load(R.drawable.ic_home_rank_activity)
						.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0f)))
						.into(ivRank);
				// Opens the ranking screen directly, so this works even when listener is null.
				ivRank.setOnClickListener(v -> {
					IntentRouter.openRank();
				});
				break;
			case ITEM_TYPE_FULL:
				// The corner radius comes from the dp_8 dimension resource in pixels, truncated to
				// an int. An empty icon url is handed to Glide as an empty string.
				GlideUtils.with(getContext()).load(getIconUrl(entity.icon))
						.transform(new MultiTransformation<>(new CenterCrop(),
								new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8))))
						.into((ImageView) baseViewHolder.getView(R.id.iv_icon));
				// Both counts go through FormatUtils.formatCount before they are inserted into
				// their format strings.
				baseViewHolder.setText(R.id.tv_name, entity.name)
						.setText(R.id.tv_desc, entity.description)
						.setText(R.id.tv_people_answered, getContext().getString(R.string.home_many_people_answered,
								FormatUtils.formatCount(entity.answersCount)))
						.setText(R.id.tv_answered_questions, getContext().getString(R.string.home_many_answered_questions,
								FormatUtils.formatCount(entity.questionsCount)));
				// The lambda captures this bind's entity. Rebinding a recycled view replaces the
				// listener, so a click always reports the row currently shown.
				baseViewHolder.itemView.setOnClickListener(v -> {
					if (listener != null) {
						listener.onCategoryClick(entity.categoryId, entity.name);
					}
				});
				break;
			case ITEM_TYPE_THREE:
				SquareShapeImageView iv = baseViewHolder.getView(R.id.iv_icon);
				GlideUtils.with(getContext()).load(getIconUrl(entity.icon))
						.transform(new MultiTransformation<>(new CenterCrop(),
								new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8))))
						.into(iv);
				baseViewHolder.setText(R.id.tv_category_name, entity.name)
						.setText(R.id.tv_hot, FormatUtils.formatCount(entity.answersCount));
				baseViewHolder.itemView.setOnClickListener(v -> {
					if (listener != null) {
						listener.onCategoryClick(entity.categoryId, entity.name);
					}
				});
				break;
			default:
				break;
		}
	}

	public interface OnHomeItemClickListener {
		/**
		 * hastId receives the entity's categoryId, or an empty string from the random and interest
		 * images.
		 */
		void onCategoryClick(String hastId, String title);

		void onChangeBatch(int position);
	}
}
