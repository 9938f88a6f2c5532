/*
 * Shows comments, replies and "more replies" rows in one list. The row type decides the layout and
 * the binding. Comment and reply rows share the same binding, with avatar, name, like count and
 * icon and styled content. Every tap is passed to the listener together with the adapter position
 * read at tap time. The adapter never changes its own data, so liking, following and loading more
 * replies all rely on the listener to update items and refresh rows.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import c.g.a.c.q0;
import app.common.FormatUtils;
import app.model.CommentEntity;
import app.glide.GlideUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

import sj.keyboard.emoji.common.QqUtils;

public class CommentAdapter extends BaseListAdapter<CommentEntity> {

    /**
     * These values must match the itemType carried by each CommentEntity, because the constructor
     * maps each one to its layout.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_EXPAND_REPLY = 3;

    public interface OnCommentActionListener {
        void onReplyClick(String commentId, String parentId, String userId, String name, String avatar, int position);
        void onPraiseToggle(String commentId, boolean isPraise, int position);
        void onUserClick(String userId);
        void onLoadMoreReplies(String parentId, int page, int position);
        void onCollapseReplies(int position);
    }

    private OnCommentActionListener listener;

    public CommentAdapter(OnCommentActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(TYPE_COMMENT, R.layout.item_detail_comment);
        addItemType(TYPE_REPLY, R.layout.item_detail_reply);
        addItemType(TYPE_EXPAND_REPLY, R.layout.item_detail_expand_reply);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CommentEntity item) {
        // A type other than the three constants binds nothing.
        switch (item.itemType) {
            case TYPE_COMMENT:
            case TYPE_REPLY:
                AppCompatImageView ivAvatar = holder.getView(R.id.iv_avatar);
                // A null avatar URL is replaced with an empty string before loading, and the
                // placeholder and error drawable cover a missing image.
                GlideUtils.withContext(ivAvatar.getContext())
                        .load(item.userAvatar == null ? "" : item.userAvatar)
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .into(ivAvatar);

                holder.setText(R.id.tv_name, item.userName)
                        .setText(R.id.tv_praise_num, FormatUtils.formatCount(item.praiseNumber.intValue()));
                TextView tvPraise = holder.getView(R.id.tv_praise_num);
                int praiseIconRes = item.isPraise ? R.drawable.ic_small_like_fill : R.drawable.ic_small_like;
                // The filled or outline like icon goes on the right side of the count text.
                tvPraise.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseIconRes, 0);

                TextView tvContent = holder.getView(R.id.tv_content);
                String timeValue = FormatUtils.formatRelativeTime(item.createTime);
                // The content, the relative time and the name being replied to are all combined
                // into one styled text in tvContent.
                QqUtils.spannableCommentEmotion(tvContent, item.content, timeValue, item.replyUserName);

                ivAvatar.setOnClickListener(v -> {
                    if (listener != null) listener.onUserClick(item.userId);
                });
                // A tap on the avatar opens the user, a tap on the like count toggles the like,
                // and a tap anywhere else on the row starts a reply.
                holder.itemView.setOnClickListener(v -> onContentClick(item, holder, v));
                tvPraise.setOnClickListener(v -> onPraiseClick(item, holder, v));
                break;

            case TYPE_EXPAND_REPLY:
                q0.c(holder.itemView, v -> onMoreClick(item, holder, v));
                break;
        }
    }

    private void onContentClick(CommentEntity item, BaseViewHolder holder, View v) {
        if (listener != null) {
            listener.onReplyClick(item.commentId, item.parentId, item.userId, item.userName, item.userAvatar, holder.getBindingAdapterPosition());
        }
    }

    private void onPraiseClick(CommentEntity item, BaseViewHolder holder, View v) {
        if (listener != null) {
            // The current isPraise is passed as it is. The adapter does not flip it, so the
            // listener must update the item and refresh the row.
            listener.onPraiseToggle(item.commentId, item.isPraise, holder.getBindingAdapterPosition());
        }
    }

    /**
     * While moreEnd is false, a tap asks for reply page morePage of parentId. Once moreEnd is
     * true, the same row collapses the replies instead.
     */
    private void onMoreClick(CommentEntity item, BaseViewHolder holder, View v) {
        if (listener != null) {
            if (!item.moreEnd) {
                listener.onLoadMoreReplies(item.parentId, item.morePage, holder.getBindingAdapterPosition());
            } else {
                listener.onCollapseReplies(holder.getBindingAdapterPosition());
            }
        }
    }

}
