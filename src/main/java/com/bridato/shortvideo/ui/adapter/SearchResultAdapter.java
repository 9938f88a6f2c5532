/*
 * Binds a mixed search result list of QuestionItem rows and picks the header, category or question
 * layout from each item's itemType. Question rows show a title ending in a clickable category tag,
 * the author's avatar, counts and a praise toggle. Category rows show an icon and aggregate
 * counts, and header rows show only a name. Praise taps go to OnPraiseClickListener with the row
 * position, while markPraised and markUnpraised update the cached item in place and rebind that
 * row.
 */
package com.bridato.shortvideo.ui.adapter;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.DateUtils;
import app.util.ColorUtils;
import app.util.ResourceUtils;
import app.common.FormatUtils;
import app.model.QuestionItem;
import app.glide.GlideUtils;
import app.scheme.SchemeRouter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.ClickURLSpan;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseListAdapter<QuestionItem> {

    /**
     * These values must match QuestionItem.itemType, which convert switches on, and the
     * constructor registers a layout for each of them.
     */
    public static final int TYPE_PRAISE = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_HEADER = 2;

    private OnPraiseClickListener listener;

    public SearchResultAdapter(OnPraiseClickListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(TYPE_CATEGORY, R.layout.item_search_category);
        addItemType(TYPE_PRAISE, R.layout.item_my_praise);
        addItemType(TYPE_HEADER, R.layout.item_search_header);
    }

    /**
     * Empty input yields an empty string. Values starting with http are used as they are, and
     * anything else is treated as a relative path and prefixed with the app's image host.
     */
    private String resolveImageUrl(String raw) {
        if (ResourceUtils.isEmpty(raw)) return "";
        return raw.startsWith("http") ? raw : "https://app.example/dati/" + raw;
    }

    /**
     * Appends a space, a hash sign and the category name to the description, and makes only that
     * tag clickable, pointing at a question-detail deep link built from the category. With desc
     * abc and category Math the text is abc #Math, length 9, and the span covers 4 to 9.
     */
    private SpannableStringBuilder buildTitleSpan(String desc,String categoryName,String categoryId) {
        String suffix = "#" + categoryName;
        String url = "dt://questionDetail?categoryName=" + Uri.encode(categoryName)
                + "&categoryId=" + categoryId;
        SpannableStringBuilder builder = new SpannableStringBuilder(desc + " " + suffix);
        builder.setSpan(new ClickURLSpan(url), builder.length() - suffix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Passes the praise state as it was before the tap, plus the holder's binding position. That
     * position can be -1 while a row is being removed, and markPraised and markUnpraised ignore
     * negative positions.
     */
    private void onPraiseClicked(QuestionItem item, BaseViewHolder helper, View v) {
        if (listener != null) {
            listener.onPraiseClick(item.questionId, item.isPraise, helper.getBindingAdapterPosition());
        }
    }

    /**
     * Ignores out-of-range positions. Otherwise it sets the flag, adds one like and rebinds only
     * that row.
     */
    public void markPraised(int position) {
        if (getData().size() > position && position >= 0) {
            getData().get(position).isPraise = true;
            getData().get(position).countLikes++;
            notifyItemChanged(position);
        }
    }

    /**
     * Mirrors markPraised but clamps countLikes at zero, so unpraising an item with zero likes
     * cannot make the count negative.
     */
    public void markUnpraised(int position) {
        if (getData().size() > position && position >= 0) {
            getData().get(position).isPraise = false;
            getData().get(position).countLikes--;
            if (getData().get(position).countLikes < 0) getData().get(position).countLikes = 0;
            notifyItemChanged(position);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QuestionItem item) {
        switch (item.itemType) {
            case TYPE_PRAISE: {
                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(buildTitleSpan(item.description, item.categoryName, item.categoryId));
                // The ClickURLSpan on the tag receives taps only when the TextView has a movement
                // method.
                tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

                ImageView iv = helper.getView(R.id.iv_avatar);
                GlideUtils.withContext(iv.getContext())
                        .load(item.userAvatar == null ? "" : item.userAvatar)
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .into(iv);

                String answerCount = FormatUtils.formatCount(item.count);
                helper.setText(R.id.tv_name, item.userName != null ? item.userName : "")
                        .setText(R.id.tv_answer_count, ResourceUtils.getString(R.string.answered_count, answerCount))
                        .setText(R.id.tv_date, DateUtils.formatDate(item.createTime))
                        .setText(R.id.tv_praise_num, FormatUtils.formatCount(item.countLikes))
                        .setText(R.id.tv_comment_num, FormatUtils.formatCount(item.countComments));

                TextView tvPraise = helper.getView(R.id.tv_praise_num);
                // Both the icon and the text colour follow isPraise, so once a row is rebound
                // after markPraised or markUnpraised, the filled icon and the highlight colour
                // switch together.
                int praiseIcon = item.isPraise
                        ? R.drawable.ic_small_like_fill
                        : R.drawable.ic_small_like;
                tvPraise.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseIcon, 0);
                tvPraise.setTextColor(ColorUtils.getColor(item.isPraise ? R.color.color_ff582c : R.color.color_999999));
                helper.getView(R.id.tv_praise_num).setOnClickListener(view -> onPraiseClicked(item, helper, view));
                // The title and the whole row open the same item scheme.
                helper.getView(R.id.tv_title).setOnClickListener(view -> SchemeRouter.getInstance().openUriString(item.scheme));
                helper.itemView.setOnClickListener(view -> SchemeRouter.getInstance().openUriString(item.scheme));
                break;
            }
            case TYPE_CATEGORY: {
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                // The corner radius is the dp_8 dimension converted to pixels, and resolveImageUrl
                // turns relative icon paths into full URLs.
                GlideUtils.withContext(getContext())
                        .load(resolveImageUrl(item.image))
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8))))
                        .into(ivIcon);

                helper.setText(R.id.tv_name, item.categoryName)
                        .setText(R.id.tv_desc, item.description)
                        .setText(R.id.tv_people_answered, getContext().getString(R.string.home_many_people_answered, FormatUtils.formatCount(item.count)))
                        .setText(R.id.tv_answered_questions, getContext().getString(R.string.home_many_answered_questions, FormatUtils.formatCount(item.questionCount)));

                helper.itemView.setOnClickListener(view -> SchemeRouter.getInstance().openUriString(item.scheme));
                break;
            }
            // Header rows reuse categoryName as their label and get no click handler.
            case TYPE_HEADER:
                helper.setText(R.id.tv_name, item.categoryName);
                break;
            default:
                break;
        }
    }

    /**
     * id is the questionId, isPraise is the state shown before the tap, and position is the
     * holder's binding position.
     */
    public interface OnPraiseClickListener {
        void onPraiseClick(String id, boolean isPraise, int position);
    }
}
