/*
 * Shows the list of fans with avatar, name, introduction and a follow button. A tap on the button
 * reports the current follow state and position, and a tap on the row reports the user id.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.StringUtils;
import app.model.FollowEntity;
import app.glide.GlideUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

public class FansAdapter extends BaseListAdapter<FollowEntity> {

    public interface OnFansActionListener {
        void onFanClick(String userId);
        void onFollowToggle(String userId, boolean isFollow, int position);
    }

    private OnFansActionListener listener;

    public FansAdapter(OnFansActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(0, R.layout.item_follow);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FollowEntity item) {
        AppCompatImageView ivAvatar = holder.getView(R.id.iv_avatar);
        // A null avatar URL becomes an empty string, and the placeholder and error drawable stand
        // in for the image.
        GlideUtils.withContext(ivAvatar.getContext())
                .load(item.followedUserAvatar == null ?  "" : item.followedUserAvatar)
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .into(ivAvatar);

        holder.setText(R.id.tv_name, item.followedUserName)
                .setText(R.id.tv_intro, item.followedUserIntroduction)
                .setText(R.id.tv_follow, StringUtils.getString(item.isFollowUser ? R.string.mine_followed : R.string.mine_each_follow));

        // The follow button has its own listener, so a tap on it does not also trigger the row
        // tap.
        holder.getView(R.id.tv_follow).setOnClickListener(v -> onFollowClick(item, holder, v));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onFanClick(item.followedUserId);
        });
    }

    /**
     * The current isFollowUser is passed unchanged, so the listener decides the new state and must
     * refresh the row. The position is read at tap time.
     */
    private void onFollowClick(FollowEntity item, BaseViewHolder holder, View v) {
        if (listener != null) {
            listener.onFollowToggle(item.followedUserId, item.isFollowUser, holder.getBindingAdapterPosition());
        }
    }

}
