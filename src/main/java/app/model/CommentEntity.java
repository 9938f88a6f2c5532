package app.model;

import android.view.View;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A comment or a reply (parentId = the comment replied to). The list also holds rows that are not
 * comments: itemType, the "more replies" paging (morePage, moreEnd) and an ad view.
 */
public class CommentEntity implements Serializable, b_2 {
    public String commentId;
    public String parentId;
    public String questionId;
    public String content;
    public long createTime;
    public String userId;
    public String userName;
    public String userAvatar;
    public String replyUserName;
    public Integer praiseNumber = 0;
    public boolean isPraise;
    public String video;
    public String image;
    public int itemType;
    public int morePage;
    public boolean moreEnd;
    public transient View adView;

    @Override
    public int getItemType() {
        return itemType;
    }
}
