/*
 * Binds ranking rows of RankEntity. Each row shows a rounded avatar, a 1-based rank, the name, the
 * question count and a score line, and a tap opens the user's home page. The constructor's type
 * decides which score field buildScoreText shows. The row position and the current session user
 * decide whether the first row is relabelled and greyed as the viewer's own entry.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.common.IntentRouter;
import app.model.RankEntity;
import app.moderation.UserSession;
import app.glide.GlideUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.ui.fragment.RankListFragment;

import java.util.ArrayList;

public class RankAdapter extends BaseListAdapter<RankEntity> {

    /**
     * Registers a single layout under item type 0, so every row uses the gold rank layout.
     */
    public RankAdapter(int type) {
        super(new ArrayList<>());
        this.type = type;
        addItemType(0, R.layout.item_gold_rank);
    }

    /**
     * Set once in the constructor and read only by buildScoreText, where it is compared against
     * RankListFragment.RANK_TYPE_2.
     */
    private int type;

    @Override
    public void convert(@NonNull BaseViewHolder helper, RankEntity entity) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);

        GlideUtils.withContext(ivAvatar.getContext())
                .load(entity.userAvatar)
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(DensityUtils.dp2px(4.0f))
                )
                .into(ivAvatar);


        helper
                .setText(R.id.tv_name, getDisplayName(helper.getBindingAdapterPosition(), entity.userId, entity.userName))
                .setText(R.id.tv_index, entity.index + 1 + "")
                .setTextColor(R.id.tv_index, getRankColor(helper.getBindingAdapterPosition(), entity.userId, entity.index))
                .setText(R.id.tv_question_num, "题目 " + entity.questionNum)
                .setText(R.id.tv_gold, buildScoreText(entity.totalGoldNum, entity.energyNum))
                .setTextColor(R.id.tv_gold, getRankColor(helper.getBindingAdapterPosition(), entity.userId, entity.index));

        helper.itemView.setOnClickListener(v -> IntentRouter.openUserHome(entity.userId));
    }

    /**
     * At position 0 only the logged-in user's own row gets the grey colour, and index is not
     * consulted there. At other positions index 0, 1 and 2 get the three highlight colours. Every
     * remaining case, including position 0 for another user, falls back to the default colour.
     */
    private int getRankColor(int position, String reviewId, int index) {
        if (position == 0) {
            if (UserSession.getInstance().getUserId().equals(reviewId)) {
                return ColorUtils.getColor(R.color.color_999999);
            }
        } else { // 前3名
            if (index == 0) return ColorUtils.getColor(R.color.color_fd3960);
            if (index == 1) return ColorUtils.getColor(R.color.color_ff7f48);
            if (index == 2) return ColorUtils.getColor(R.color.color_ffac59);
        }
        return ColorUtils.getColor(R.color.color_2c2e47);
    }

    /**
     * Shows the self label only when the signed-in user's row is at position 0. At any other
     * position the server name is kept, even for the same user.
     */
    private String getDisplayName(int position, String reviewId, String defaultName) {
        if (position == 0) {
            if (UserSession.getInstance().getUserId().equals(reviewId)) {
                return "我";
            }
        }
        return defaultName;
    }

    /**
     * Builds one score string and shrinks its three-character unit to 70%. RANK_TYPE_2 shows
     * goldNum and every other type shows energyNum. For goldNum 120 the text is 120, a space and
     * the unit, length 7, so the span runs from 4 to 7 and covers only the unit.
     */
    private SpannableStringBuilder buildScoreText(int goldNum, int energyNum) {
        int dotLength = 0;
        String finalScoreStr;
        if (type == RankListFragment.RANK_TYPE_2) {
            finalScoreStr = goldNum + " 智慧点";
        } else {
            finalScoreStr = energyNum + " 精力点";
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(finalScoreStr);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        dotLength = finalScoreStr.length() - 3;
        // Keeps setSpan from ever receiving a negative start.
        if (dotLength < 0) dotLength = 0;

        ssb.setSpan(sizeSpan, dotLength, finalScoreStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
