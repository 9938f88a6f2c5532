/*
 * Binds system message rows, each with the message content followed by a bold, colored
 * call-to-action line, a formatted timestamp and an avatar. Emoticons in the content are converted
 * by a filter sized to the text view's font height. Tapping the text opens the item's route
 * through the scheme router, and tapping the avatar opens the sender's home page.
 */
package com.bridato.shortvideo.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.h.a.r.r.d.e0;
import app.model.MessageEntity;
import app.glide.GlideUtils;
import app.common.IntentRouter;
import app.scheme.SchemeRouter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

import sj.keyboard.emoji.common.filter.QqFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class SystemMessageAdapter extends BaseListAdapter<MessageEntity> {

    public SystemMessageAdapter() {
        super(new ArrayList<>());
        D1(0, R.layout.item_system_message);
    }

    /**
     * Produces str, a blank line, then text plus ">>", and styles only that trailing part; for str
     * "Hi" and text "Go" the result is "Hi\n\nGo>>" (8 chars) with bold and color on indices 4 to
     * 8.
     */
    private SpannableStringBuilder buildSpannableText(String str,String text){
        String g = text + ">>";
        String content = str + "\n\n" + g;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), content.length() -  g.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan( new ForegroundColorSpan(ColorUtils.getColor(R.color.color_234369)),  content.length() -  g.length(),  content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MessageEntity item) {
        TextView tv_content = holder.getView(R.id.tv_content);
        // Same layout as buildSpannableText: content, a blank line, then the go text followed by
        // ">>".
        String str = item.content + "\n\n" + item.goText + ">>";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // Font height is taken from the view so that emoticon images match the line height of the
        // text.
        int fontHeight = EmoticonsKeyboardUtils.getFontHeight(tv_content);
        Spannable spannable = QqFilter.spannableFilter(tv_content.getContext(), ssb, item.content, fontHeight, null);
        // The start subtracts the go text length plus 2 for ">>", so the span covers the go text
        // and the arrows; for content "Hi" and goText "Open" the string is 10 chars long and the
        // span runs from 4 to 10.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), str.length() - item.goText.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan( new ForegroundColorSpan(ColorUtils.getColor(R.color.color_234369)), str.length() - item.goText.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannable);
        // createTime is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        holder.setText(R.id.tv_timestamp, TimeUtils.millis2String(item.createTime));
         tv_content.setOnClickListener(v -> {
             SchemeRouter.getInstance().openUriString(item.route);
        });
        AppCompatImageView iv_header = holder.getView(R.id.iv_header);
        if (StringUtils.isEmpty(item.userAvatar)) {
            // Rows without an avatar URL show the app launcher icon instead.
            iv_header.setImageResource(R.mipmap.ic_launcher_lj);
        } else {
            // The 8 dp value is converted to pixels for the current screen density before it is
            // handed to the image request.
            GlideUtils.withContext(iv_header.getContext()).q(item.userAvatar).K0(new e0(SizeUtils.dp2px(8.0F))).l1(iv_header);
        }
        iv_header.setOnClickListener(v -> {
            // Rows without an avatar ignore taps, so the sender's home page only opens from rows
            // that loaded a real avatar.
            if (StringUtils.isEmpty(item.userAvatar)) return;
            IntentRouter.openUserHome(item.userId);
        });
    }

}
