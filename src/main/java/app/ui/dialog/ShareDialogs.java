/*
 * Provides a share dialog with three parts: a grid of platform entries backed by ShareItemAdapter,
 * one ShareAction holding the content to share, and a copy-link entry kept only while that content
 * has share type 16. If title and answer are both non-empty, it renders an answer card that is
 * never attached to a window into a bitmap and presets it as the shared image. Each with* method
 * passes new content to the ShareAction and then calls refreshCopyItem, which adds or removes the
 * copy entry and resets the grid to one row. Tapping a platform shares through UmengClient, and
 * tapping the copy entry puts the media URL on the clipboard.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonParser;
import app.model.QuestionItem;
import app.share.ShareActionHelper;
import app.share.SharePlatform;
import app.share.UmengClient;

import c.g.a.c.o4;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ConvertUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMQQMini;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogs {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;

    /**
     * Pairs an icon and a label with a platform. A null platform marks the copy-link entry, which
     * handleItemClick handles separately.
     */
    public static class ShareItem {

        public final Drawable icon;
        public final String name;
        public final SharePlatform platform;
        private ShareItem(Drawable drawable, String name, SharePlatform platform) {
            this.icon = drawable;
            this.name = name;
            this.platform = platform;
        }
    }

    public static class ShareItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {
        public ShareItemAdapter() {
            super(R.layout.item_share);
        }

        /**
         * contains compares with equals, which ShareItem does not override, so only the same
         * instance matches. That is why copyItem is kept in a field.
         */
        public boolean containsItem(ShareItem shareItem) {
            if (getData() == null || shareItem == null) {
                return false;
            }
            return getData().contains(shareItem);
        }

        @Override
        public void A(@NonNull BaseViewHolder helper, ShareItem shareBean) {
            helper.setImageDrawable(R.id.iv_share_image, shareBean.icon).setText(R.id.tv_share_text, shareBean.name);
        }
    }

    public static final class ShareDialog extends BaseDialog.b_2<ShareDialog> {

        private RecyclerView recyclerView;
        /**
         * Stays null unless both title and answer were non-empty.
         */
        private Bitmap longPictureBitmap;


        private ShareItemAdapter shareAdapter;
        /**
         * One instance is kept so that refreshCopyItem can find, remove and re-add the same entry.
         */
        private final ShareItem copyItem;
        @Nullable
        private ShareActionHelper.ShareActionListener shareListener;
        /**
         * Every with* call passes its content to this one object, and each platform tap shares
         * from it.
         */
        private final ShareAction shareAction;

        public ShareDialog(Activity activity,String title,String answer) {
            super(activity);
            D(R.layout.share_dialog);
            recyclerView = findViewById(R.id.rv_share_list);
            // The long picture is built only when StringUtils.isEmpty is false for both title and answer.
            // Otherwise no image is preset.
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(answer)) {
                View shareLongPicture = View.inflate(activity, R.layout.share_long_picture, null);
                TextView tvTitle = shareLongPicture.findViewById(R.id.tv_title);
                tvTitle.setText(title);
                // answer is parsed as a JSON list of options, and each option adds one row with a
                // top margin of SizeUtils.dp2px(24).
                List<QuestionItem.Option> list = JsonParser.parseList(answer, QuestionItem.Option.class);
                LinearLayout llAnswer = shareLongPicture.findViewById(R.id.ll_answer);
                for (QuestionItem.Option option : list) {
                    View itemAnswer = View.inflate(activity, R.layout.item_answer_share, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(o4.i(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, SizeUtils.dp2px(24.0F), 0, 0);
                    itemAnswer.setLayoutParams(params);
                    TextView tvText = itemAnswer.findViewById(R.id.tv_text);
                    TextView tvValue = itemAnswer.findViewById(R.id.tv_value);
                    tvText.setText(option.value);
                    tvValue.setText(option.text);
                    llAnswer.addView(itemAnswer);
                }
                // The inflated view is never attached to a window. ConvertUtils.view2Bitmap turns it into the bitmap
                // that becomes the default shared image.
                longPictureBitmap = ConvertUtils.view2Bitmap(shareLongPicture);
            }
            shareAdapter = new ShareItemAdapter();
            ArrayList<ShareItem> shareItems = new ArrayList<>();
            shareItems.add(new ShareItem(q(R.drawable.share_wechat_ic), getString(R.string.share_platform_wechat), SharePlatform.WECHAT));
            shareItems.add(new ShareItem(q(R.drawable.share_moment_ic), getString(R.string.share_platform_moment), SharePlatform.CIRCLE));
            shareItems.add(new ShareItem(q(R.drawable.share_qq_ic), getString(R.string.share_platform_qq), SharePlatform.QQ));
            shareItems.add(new ShareItem(q(R.drawable.share_qzone_ic), getString(R.string.share_platform_qzone), SharePlatform.QZONE));
            copyItem = new ShareItem(q(R.drawable.share_link_ic), getString(R.string.share_platform_link), null);
            shareItems.add(copyItem);
            // The column count equals the item count, so all five entries sit in one row.
            recyclerView.setLayoutManager(new GridLayoutManager(activity,shareItems.size()));
            recyclerView.setAdapter(shareAdapter);
            shareAdapter.s1(shareItems);
            shareAction=new ShareAction(activity);
            // withImage is called only after shareAction and the adapter's data exist, because
            // refreshCopyItem, which it calls, reads both.
            if (longPictureBitmap!=null){
                UMImage image = new UMImage(activity, longPictureBitmap);
                // The image is used as its own thumbnail.
                image.setThumb(image);
                withImage(image);
            }
            shareAdapter.y1((adapter, view, position) -> handleItemClick(adapter, view, position));
        }
        /**
         * For a platform entry, it shares the current ShareAction content to that platform with
         * the optional shareListener. For the null-platform entry, it copies the URL only if the
         * content is still type 16 and otherwise does nothing. In every case m() is called
         * afterwards.
         */
        private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ShareItem item = shareAdapter.getItem(position);
            SharePlatform platform = item.platform;
            if (platform != null) {
                UmengClient.shareWithAction(getActivity(),
                        platform,
                        shareAction,
                        shareListener);
            } else if (shareAction.getShareContent().getShareType() == 16) {
                // 获取剪贴板管理器
                ClipboardManager cm = I(ClipboardManager.class);
                // 设置剪贴文本
                cm.setPrimaryClip(ClipData.newPlainText("url", shareAction.getShareContent().mMedia.toUrl()));
                // 已复制到剪贴板
                ToastUtils.showShort(R.string.share_platform_copy_hint);
            }
            m();
        }
        /**
         * Keeps the copy entry present only while the content type is 16, and resets the
         * GridLayoutManager to the new item count; for example, removing it turns five columns
         * into four. The containsItem checks make repeated calls with an unchanged type do
         * nothing.
         */
        private void refreshCopyItem() {
            if (shareAction.getShareContent().getShareType() != 16) {
                // 如果不是分享的网址类型就从列表中移除复制链接
                if (shareAdapter.containsItem(copyItem)) {
                    shareAdapter.F0(copyItem);
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), shareAdapter.getData().size()));
                }
            } else {
                // 如果是分享的网址类型就添加复制链接到列表
                if (!shareAdapter.containsItem(copyItem)) {
                    shareAdapter.i(copyItem);
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), shareAdapter.getData().size()));
                }
            }
        }
        /**
         * After super.c0(), it ORs HIDE_NAVIGATION and IMMERSIVE_STICKY into the decor view's
         * current flags and keeps any flags already set. It is skipped when p() or its window is
         * null.
         */
        @Override
        public void c0() {
            super.c0();
            if (p() != null
                    && p().getWindow() != null) {
                View decorView = p().getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        /**
         * May be null; it is passed as is to UmengClient.shareWithAction.
         */
        public ShareDialog setShareListener(ShareActionHelper.ShareActionListener listener) {
            shareListener = listener;
            return this;
        }
        /**
         * 链接地址             UMWeb
         * 小程序          UMMin
         * 音乐             UMusic
         * 视频              UMVideo
         * 文本              String
         * 图片              UMImage
         * 表情           UMEmoji
         * QQ 小程序      UMQQMini
         */
        public ShareDialog withEmoji(UMEmoji content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }

        public ShareDialog withImage(UMImage content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }
        public ShareDialog withWeb(UMWeb content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }

        public ShareDialog withMiniProgram(UMMin content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }
        public ShareDialog withQQMiniProgram(UMQQMini content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }
        public ShareDialog withMusic(UMusic content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }


        /**
         * Sets text rather than media, but still reruns refreshCopyItem so that the copy entry
         * follows the resulting type.
         */
        public ShareDialog withText(String text) {
            shareAction.withText(text);
            refreshCopyItem();
            return this;
        }

        public ShareDialog withVideo(UMVideo content) {
            shareAction.withMedia(content);
            refreshCopyItem();
            return this;
        }
    }
}
