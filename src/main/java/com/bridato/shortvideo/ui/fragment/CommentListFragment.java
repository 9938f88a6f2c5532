/*
 * Shows the comments under one question together with their replies, and handles praise, reply
 * loading and reply posting from the adapter's callbacks. The list mixes three item types: 1 for a
 * top-level comment, 2 for a reply and 3 for a placeholder row that drives loading more replies.
 * requestData builds the comment/placeholder pairs, and loadMoreReplies and postReply add type-2
 * rows next to them. The adapter listener calls the static ...For helpers, which forward to
 * private methods that call TaskApi with this fragment's uuid. Each response updates the adapter
 * by position, and that position is first checked against the current list size.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model.CommentEntity;
import app.moderation.MediaUploader;

import c.a0.a.f.g_2;
import c.g.a.c.r1;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.CommentAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 评论列表片段
 *
 * 展示指定问题下的评论及回复，数据由 TaskApi 提供
 */
public class CommentListFragment extends BaseListFragment<AppActivity, CommentEntity>
{

    /**
     * Read from the arguments in initView and sent with every page request.
     */
    private String questionId;

    /**
     * Created lazily in createAdapter and returned by getAdapterOf. Every praise and reply update
     * goes through this adapter.
     */
    private CommentAdapter adapter2;

    private RecyclerView recyclerView2;

    public static CommentListFragment newInstance(String questionId, String targetUserId, int commentNum) { 

        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        bundle.putString("questionUserId", targetUserId);
        bundle.putInt("commentNumber", commentNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static forwarders that the adapter listener in createAdapter uses to reach the private
     * request methods.
     */
    public static void loadMoreRepliesFor(CommentListFragment fragment, String parentId, int pageNumber, int position) {
        fragment.loadMoreReplies(parentId, pageNumber, position);
    }

    public static void praiseCommentFor(CommentListFragment fragment, String commentId, boolean praise, int position) {
        fragment.praiseComment(commentId, praise, position);
    }

    public static void postReplyFor(CommentListFragment fragment, String commentId, String parentId,
            String replyUserId, String replyUserName, String replyUserAvatar, String content, int position) {
        fragment.postReply(commentId, parentId, replyUserId, replyUserName, replyUserAvatar, content, position);
    }


    private void praiseComment(final String commentId, final boolean praise, final int position) {

        // The praise state and the count follow the Boolean the server returns. Example:
        // praiseNumber 4 with a true reply becomes 5. With a false reply at 0 it would drop to -1,
        // so it is clamped back to 0.
        TaskApi.getInstance().praiseComment(commentId, uuid,
                new g_2<String>() {

                    @Override
                    public void f(String json) {
                        Result<Boolean> result = JsonParser.parseResult(json, Boolean.class);
                        if (result.isOk() && result.data != null) {

                            if (CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() > position) {
                                CommentEntity item = CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position);
                                
                                item.isPraise = result.data;
                                if (result.data) {
                                    item.praiseNumber++;
                                } else {
                                    item.praiseNumber--;
                                    if (item.praiseNumber <= 0) {
                                        item.praiseNumber = 0;
                                    }
                                }
                                CommentListFragment.getAdapterOf(CommentListFragment.this).notifyItemChanged(position);
                            }
                        } else {
                            // Login-required codes are handled apart from other failures, which
                            // show the server's message as a toast.
                            if (ErrorCode.needLogin(result.getCode())) {
                                c.d.a.a.a_2.R0();
                            } else {
                                ToastUtils.showShort(result.message);
                            }
                        }
                    }
            

                    // Network failures are ignored, so the row keeps its previous praise state.
                    @Override
                    public void d(c.a0.a.h.a_2 error) {
                    }
                });
    }

    private void postReply(final String commentId,final String parentId,final String replyUserId,final String replyUserName, final String replyUserAvatar, final String content, final int position) {
        final CommentListFragment commentFragmen = this;

        // The request always carries the thread's top-level comment as parentId. Replying to
        // comment C with an empty parentId sends C, and replying to a reply whose parentId is C
        // also sends C. commentId is sent as it was given.
        HashMap<String, String> params = new HashMap<>();

        // 回复的话有parentId;
        if (TextUtils.isEmpty(parentId)) {
            params.put("parentId", commentId);
        } else{
            params.put("parentId", parentId);
        }

        params.put("commentId", commentId);
        params.put("replyUserId", replyUserId);
        params.put("replyUserName", replyUserName);
        params.put("replyUserAvatar", replyUserAvatar);
        params.put("content",content);
        
        TaskApi.getInstance().publishCommentOrReply(
                JsonParser.toJson2(params), uuid,
                new g_2<String>() {
                        @Override
                        public void f(String json) {
                            /**
                             * isAdded():
                             * 判断当前Activity里是否有fragment
                             */
                            if (!commentFragmen.isAdded()) return;
                            
                            Result<CommentEntity> result = JsonParser.parseResult(json, CommentEntity.class);
                            // The new reply is typed 2, gets the same parentId rule as the
                            // request, and is handed to the adapter at position+1, just after the
                            // given position.
                            if (result.isOk() ) {
                                if (CommentListFragment.getAdapterOf(CommentListFragment.this) != null && result.data != null
                                    && CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() > position) {
                                        result.data.itemType = 2;
                                        result.data.parentId = TextUtils.isEmpty(parentId)?commentId:parentId;
                                        CommentListFragment.getAdapterOf(CommentListFragment.this).g(position+1, result.data);
                                }
                            } else {
                                if (ErrorCode.needLogin(result.getCode())) {
                                    c.d.a.a.a_2.R0();
                                } else {
                                    ToastUtils.showShort(result.message);
                                }
                            }
                        }
                
                        // Unlike a praise failure, a failed reply request tells the user to try
                        // again.
                        @Override
                        public void d(c.a0.a.h.a_2 error) {
                            ToastUtils.showShort(R.string.please_try_again);
                        }
                });
    }

    public static CommentAdapter getAdapterOf(CommentListFragment fragment) {
        return fragment.adapter2;
    }

     /**
     * @param parentId
     *            需要展示回复列表的评论
     * @param pageNumber
     *            需要请求的页码
     * @param position
     *            “更多”占位项的位置
     */
    private void loadMoreReplies(final String parentId,final int pageNumber, final int position)
    {

        // Fetches one page of replies for parentId. An empty page leads to collapseReplies.
        // Otherwise the placeholder's paging state is updated, and the new replies are handed to
        // the adapter at the placeholder's position.
        TaskApi.getInstance().getReplyList(parentId, pageNumber, uuid, new g_2<String>() {

            private void collapseReplies() {
                if(CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() > position) {
                    CommentListFragment.getAdapterOf(CommentListFragment.this).I0(position);
                    ToastUtils.showShort(R.string.no_more_reply_data);
                }
            }

            // Returns early when the position is already past the end of the list.
            private void allOfinsertReplies(List<CommentEntity> replies) {
                if (CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() <= position) {
                    return;
                }
                CommentEntity placeHolder = CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position);
                // Replies already in the list under the same parentId are skipped, for example one
                // the user just posted through postReply. This way a page that overlaps them does
                // not show them twice.
                HashSet<String> repliedIds = getRepliedIdsFor(CommentListFragment.this, parentId);

                ArrayList<CommentEntity> newItems = new ArrayList<>();
                for (CommentEntity item : replies) {
                    // 跳过已展示的回复
                    if (!repliedIds.contains(item.commentId)) {
                        item.itemType = 2;
                        item.parentId = parentId;
                        newItems.add(item);
                    }
                }

                // When this was the last page, I0 runs on the placeholder first. The replies are
                // then handed to h at that same position.
                if (placeHolder.moreEnd == true) {
                    CommentListFragment.getAdapterOf(CommentListFragment.this).I0(position);
                }
                if (newItems.size()<1) {
                    return;
                }

                CommentListFragment.getAdapterOf(CommentListFragment.this).h(position, newItems);
            }

            @Override
            public void f(String json) {
                Result<List<CommentEntity>> result = JsonParser.parseResultData(json, CommentEntity.class);

                if (result.isOk()) {
                    // CollectionUtils.isEmpty also treats a null data list as empty.
                    if (CollectionUtils.isEmpty(result.data)) {
                        collapseReplies();

                        return;
                    }

                    // 占位项为“更多”时更新其分页状态
                    if ((CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() > position) && CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position).itemType == 3 ) {
                        
                        // A page of fewer than 3 replies marks the placeholder as the last page;
                        // otherwise its morePage advances. Example: with morePage 1, a page of 3
                        // replies sets it to 2, while a page of 2 sets moreEnd.
                        if (result.getData().size() < 3) {
                            
                            CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position).moreEnd = true;
                        } else {
                            CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position).morePage = CommentListFragment.getAdapterOf(CommentListFragment.this).getData().get(position).morePage+1;
                            CommentListFragment.getAdapterOf(CommentListFragment.this).notifyItemChanged(position);
                        }
                    }

                    allOfinsertReplies(result.getData());
                } else {
                    ToastUtils.showShort(result.message);
                }
            }
        
            @Override
            public void d(c.a0.a.h.a_2 error) {
            }

        });
    }


    /**
     * Collects the commentIds of all current adapter items under parentId. The insert step uses
     * this set to skip duplicates.
     */
    private HashSet<String> collectReplyIds(String parentId) {
        HashSet<String> existedCommentIds = new HashSet<String>();

        for (CommentEntity it : CommentListFragment.getAdapterOf(CommentListFragment.this).getData()) {
            if (it.parentId.equals(parentId)) {
                existedCommentIds.add(it.commentId);
            }
        }
        return existedCommentIds;
    }


    public static HashSet getRepliedIdsFor(CommentListFragment fragment, String parentId) {
        return fragment.collectReplyIds(parentId);
    }

    @Override
    public Observable<Result<List<CommentEntity>>> requestData(int page) {

        // Each comment from the server is followed by its own placeholder. Example: comments A and
        // B become [A type 1, placeholder type 3 with parentId A and morePage 1, B type 1,
        // placeholder with parentId B].
        return TaskApi.getInstance().getCommentList(questionId, page).map((json)-> {
            Result<List<CommentEntity>> result = JsonParser.parseResultData(json, CommentEntity.class);
             // 遍历评论列表，每条评论后追加一个“更多回复”占位项。
            if (result.data != null) {
                ArrayList<CommentEntity> retval = new ArrayList<>();
                for (CommentEntity  item: result.getData()) {
                    item.itemType = 1;
                    CommentEntity placeHolder = new CommentEntity();
                    placeHolder.itemType = 3;
                    placeHolder.parentId = item.commentId;
                    placeHolder.morePage = 1;
                    retval.add(item);
                    retval.add(placeHolder);
                }
                result.setData(retval);
            }
            return result;
        });
    }

    @Override
    public BaseListAdapter<CommentEntity> createAdapter() {
        if (adapter2 == null) {
            // Built once and reused; each callback routes an adapter action back into this
            // fragment.
            adapter2 = new CommentAdapter(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onPraiseToggle(final String commentId, final boolean praise, final int position) {
                    praiseCommentFor(CommentListFragment.this, commentId, praise, position);
                }

                @Override
                public void onLoadMoreReplies(String parentId, int pageNumber, int position) {
                    loadMoreRepliesFor(CommentListFragment.this, parentId, pageNumber, position);
                }

                @Override
                public void onCollapseReplies(int position) {
                    // The collapse is bounded by the list size, like the network callbacks. The
                    // toast is shown even when the position is out of range.
                    if(CommentListFragment.getAdapterOf(CommentListFragment.this).getData().size() > position) {
                        CommentListFragment.getAdapterOf(CommentListFragment.this).I0(position);
                    }

                    ToastUtils.showShort(R.string.no_more_reply_data);
                }

                @Override
                public void onUserClick(String userId) {

                }

                @Override
                public void onReplyClick(final String commentId, final String parentId, final  String replyUserId, final  String replyUserName, final String replyUserAvatar, final int position) {
                    // The dialog is created with the name of the user being replied to. Empty
                    // input stops here with a toast and never reaches moderation.
                    InputFragment inputDialog = InputFragment.newInstance(replyUserName);
                    inputDialog.setOnSendListener((content) -> {

                        if (StringUtils.isEmpty(content)) {
                            ToastUtils.showShort(R.string.reply_content_empty);
                            return;
                        }
                    
                        // 先审核回复内容，通过后再提交
                        MediaUploader.getInstance().moderateTextAsync(content,new MediaUploader.ModerationCallback(){
                            @Override
                            public void onPass() {
                                postReplyFor(CommentListFragment.this, commentId, parentId, replyUserId, replyUserName, replyUserAvatar, content, position);
                            }
                            @Override
                            public void onReject() {
                                ToastUtils.showShort(R.string.content_un_pass);
                            }
                            @Override
                            public void onError() {
                                ToastUtils.showShort(R.string.please_try_again);
                            }
    
                        });
                    });
                    r1.a(getActivity().getSupportFragmentManager(), inputDialog, android.R.id.content);
                }
            });
        }

        return adapter2;
    }

    @Override
    public RecyclerView createRecyclerView() {
        // Looked up and configured on every call, unlike the adapter, which is built only once.
        recyclerView2 = findViewById(R.id.recycler_view);
        
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setNestedScrollingEnabled(true);
        // Change animations are off, so notifyItemChanged after a praise or paging update redraws
        // the row in place.
        if (recyclerView2.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return recyclerView2;
    }

    @Override
    public boolean isRefreshEnabled() {
        // 评论列表不需要刷新功能
        return false;
    }

    @Override
    public void onDestroy() {
        // The praise, reply and reply-page requests are all tagged with uuid, so they are
        // cancelled by that tag here. The comment page request is not tagged.
        super.onDestroy();
        // 清理网络请求
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }



    /**
     * Puts a newly posted top-level comment at index 0 and scrolls there. No type-3 placeholder is
     * added after it.
     */
    public void insertTopComment(CommentEntity item) {
        // 先判断视图和适配器是否有效，防止空指针崩溃
        if (isDetached() || adapter == null || recyclerView2 == null) {
            return;
        }

        // 插入到列表顶部并滚动到顶部
        item.itemType = 1;
        adapter.g(0, item);
        recyclerView2.scrollToPosition(0);

        hideLoading();
    }


    @Override
    public void initView() {
        // questionId is read before the base initView runs, and requestData later sends it to
        // getCommentList.
        questionId = getStringArgument("questionId");
        super.initView();
    
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }
}
