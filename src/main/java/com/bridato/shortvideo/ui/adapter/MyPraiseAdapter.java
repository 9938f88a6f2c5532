/*
 * Binds each row of a liked-questions list and forwards its clicks to a PraiseListener. Each row
 * shows a title with a trailing "#category" span linking to a question-detail URI, plus the
 * avatar, name, answer count, date, like count and comment count. The like icon and color follow
 * the item's isPraise flag. Tapping like does not change any state here: the listener gets the
 * current flag as isCancel, and the caller then calls markPraised or markUnpraised, which update
 * the item in the data list and rebind that one row.
 */
package com.bridato.shortvideo.ui.adapter;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.FormatUtils;
import app.glide.GlideUtils;
import app.model.QuestionItem;
import app.util.ColorUtils;
import app.util.DateUtils;
import app.util.ResourceUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.ClickURLSpan;

import java.util.ArrayList;

/**
 * 我的点赞
 */
public class MyPraiseAdapter extends BaseListAdapter<QuestionItem> {

    public interface PraiseListener {

        /**
         * 点赞或取消点赞
         *
         * @param id 记录ID
         * @param isCancel 是否取消点赞
         * @param position 当前点击的索引
         */
        void onPraiseToggled(String id, boolean isCancel, int position);

        /**
         * 列表项点击
         *
         * @param item 点击项目
         * @param position 当前点击的索引
         */
        void onItemClick(QuestionItem item, int position);
    }

    /**
     * Callback target for like and item taps; it may be null, and every call site checks it first.
     */
    private PraiseListener listener;

    public MyPraiseAdapter(PraiseListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        D1(0, R.layout.item_my_praise);
    }

    /**
     * 构造分类文字
     *
     * @param text 标题内容
     * @param categoryName 分类名
     * @param categoryId 分类ID
     */
    private SpannableStringBuilder buildCategoryTitle(String text, String categoryName, String categoryId) {
        // The "#" prefix is part of the clickable range, so the span's start below is counted from
        // the length of this whole string.
        final String category = "#" + categoryName;
        // Category name and id are URI-encoded before they go into the query string.
        final String url = new StringBuilder().append("dt://questionDetail?").append("categoryName").append("=").append(Uri.encode(categoryName)).append("&").append("categoryId").append("=").append(Uri.encode(categoryId)).toString();

        // The title and the category are joined with one space. For example, "Hi" and "Cat" give
        // "Hi #Cat", and the span then covers indexes 3 to 7, which is exactly "#Cat".
        final SpannableStringBuilder builder = new SpannableStringBuilder(text + " " + category);
        builder.setSpan(new ClickURLSpan(url), builder.length() - category.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 处理点赞事件
     */
    private void onPraiseClick(QuestionItem item, final BaseViewHolder holder, View v){
        if (null != listener) {
            // isCancel is the flag before the tap, so an item that is already liked asks for a
            // cancel. The binding position can be -1 if the row is no longer bound, and
            // markPraised and markUnpraised ignore that value.
            listener.onPraiseToggled(item.questionId, item.isPraise, holder.getBindingAdapterPosition());
        }
    }

    /**
     * 通知列表项点击
     */
    private void onCommentClick(QuestionItem item, final BaseViewHolder holder, View v){
        if (null != listener) {
            listener.onItemClick(item, holder.getBindingAdapterPosition());
        }
    }

    /**
     * 处理标题点击
     */
    private void onTitleClick(QuestionItem item, final BaseViewHolder holder, View v){
        if (null != listener) {
            listener.onItemClick(item, holder.getBindingAdapterPosition());
        }
    }


    /**
     * 更新点赞状态
     *
     * @param position 点赞索引
     */
    public void markPraised(int position) {
        // Out-of-range positions return without changes, including the -1 that
        // getBindingAdapterPosition can give for an unbound row.
        if (getData().size() <= position || position < 0) {
            return;
        }
        getData().get(position).isPraise = true;
        getData().get(position).countLikes ++;
        // Only this row is rebound, so its count, icon and color are redrawn from the updated
        // item.
        notifyItemChanged(position);
    }

    /**
     * 更新点赞状态
     *
     * @param position 点赞索引
     */
    public void markUnpraised(int position) {
        // Uses the same bounds guard as markPraised: an invalid position is a no-op.
        if (getData().size() <= position || position < 0) {
            return;
        }
        getData().get(position).isPraise = false;
        getData().get(position).countLikes --;
        // The count is clamped so it cannot go negative. For example, a stale count of 0 becomes
        // -1 after the decrement and is then set back to 0.
        if (getData().get(position).countLikes < 0) {
            getData().get(position).countLikes = 0;
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, QuestionItem item) {
        TextView titleTextView = baseViewHolder.getView(R.id.tv_title);
        // 构造标题
        titleTextView.setText(buildCategoryTitle(item.description, item.categoryName, item.categoryId));
        // LinkMovementMethod lets the span inside the title text receive taps. Without it, the
        // "#category" part would not respond.
        titleTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 头像、昵称、时间
        AppCompatImageView avatarView = baseViewHolder.getView(R.id.iv_avatar);
        // A null avatar URL is replaced with an empty string before it is passed to the image
        // loader.
        GlideUtils.withContext(avatarView.getContext())
                .load(item.userAvatar == null ? "" : item.userAvatar)
                .j()
                .x0(R.drawable.avatar_placeholder_ic)
                .y(R.drawable.avatar_placeholder_ic)
                .into(avatarView);

        final String c = FormatUtils.formatCount(item.count);
        baseViewHolder.setText(R.id.tv_name, item.userName == null ? "" : item.userName)
                .setText(R.id.tv_answer_count, ResourceUtils.getString(R.string.answered_count, c))
                .setText(R.id.tv_date, DateUtils.formatDate(item.createTime))
                .setText(R.id.tv_praise_num, FormatUtils.formatCount(item.countLikes))
                .setText(R.id.tv_comment_num, FormatUtils.formatCount(item.countComments));
        TextView praiseText = baseViewHolder.getView(R.id.tv_praise_num);
        // The like icon is set in the right-hand compound drawable slot, and it and the text color
        // below are picked from isPraise on every bind, so recycled rows never keep another item's
        // state.
        praiseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isPraise ? R.drawable.ic_small_like_fill : R.drawable.ic_small_like, 0);
        praiseText.setTextColor(ColorUtils.getColor(item.isPraise ? R.color.color_ff582c : R.color.color_999999));

        // 点赞
        baseViewHolder.getView(R.id.tv_praise_num).setOnClickListener(v -> onPraiseClick(item, baseViewHolder, v));
        // 标题
        titleTextView.setOnClickListener(v -> {
            // The title and the whole row both report onItemClick with the row's current binding
            // position.
            if (null != listener) {
                listener.onItemClick(item, baseViewHolder.getBindingAdapterPosition());
            }
        });
        // 子项
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(item, baseViewHolder.getBindingAdapterPosition());
            }
        });
    }
}
