/*
 * Binds a daily sign-in calendar in which each row's position is its day number minus one. Days 7,
 * 14, 21 and 30 swap the coin for an egg reward view. Signed days are greyed out and show the
 * signed label. setSignedDays marks a prefix of the list as signed and rebinds every row.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ColorUtils;
import app.model.SignInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;

public class SignInAdapter extends BaseQuickAdapter<SignInfo, BaseViewHolder> {

    public SignInAdapter() {
        super(R.layout.item_sign_in);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SignInfo item) {
        ImageView ivCoin = helper.getView(R.id.iv_coin);
        ImageView ivEgg = helper.getView(R.id.iv_egg);
        TextView tvCoin = helper.getView(R.id.tv_coin);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvEggCoin = helper.getView(R.id.tv_egg_coin);

        int position = helper.getBindingAdapterPosition();

        // Reward days are decided by position alone, not by any SignInfo field.
        boolean isSpecial = isRewardDay(position);

        if (isSpecial) {//特殊奖励
            tvDay.setTextColor(ColorUtils.getColor(R.color.color_303741));

            ivEgg.setVisibility(View.VISIBLE);
            tvEggCoin.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the coin image's space in the layout, whereas GONE removes the text
            // from it.
            ivCoin.setVisibility(View.INVISIBLE);
            tvCoin.setVisibility(View.GONE);
        } else {
            tvDay.setTextColor(
                    item.isSigned ? ColorUtils.getColor(R.color.color_bbbbbb)
                            : ColorUtils.getColor(R.color.color_a1aab3)
            );

            ivCoin.setVisibility(View.VISIBLE);
            tvCoin.setVisibility(View.VISIBLE);

            ivEgg.setVisibility(View.INVISIBLE);
            tvEggCoin.setVisibility(View.GONE);
        }

        // Also runs for reward days, so a signed reward day shows the signed label instead of its
        // day number.
        if (item.isSigned) {// 已经签到
            tvCoin.setTextColor(ColorUtils.getColor(R.color.color_bbbbbb));
            ivCoin.setImageResource(R.drawable.ic_signed_coin);
            tvDay.setText("已签");
        } else {
            tvCoin.setTextColor(ColorUtils.getColor(R.color.color_d17438));
            ivCoin.setImageResource(R.drawable.ic_un_sign_coin);
            // Unsigned cells show the 1-based day, so position 6 gives 7 followed by the day
            // suffix.
            tvDay.setText((position + 1) + "天");
        }

        tvCoin.setText(item.signGold + "");
        // Both labels get signGold, and the visibility set above decides which one shows.
        tvEggCoin.setText(item.signGold + "");
    }

    private boolean isRewardDay(int pos) {
        return (pos + 1) == 7 || (pos + 1) == 14 || (pos + 1) == 21 || (pos + 1) == 30;
    }

    /**
     * Marks the first signedDays items as signed and never clears a flag. A value larger than the
     * list size simply marks every item. The whole list is then rebound.
     */
    public void setSignedDays(int signedDays) {
        for (int i = 0; i < getData().size(); i++) {
            if (i < signedDays) getData().get(i).isSigned = true;
        }
        notifyDataSetChanged();
    }
}
