/*
 * Shows a comment panel for one question: a header with the comment count, an embedded comment
 * list, a "say something" entry and a close control. newInstance stores the question id, the
 * question owner's id and the starting count as arguments, and initView reads them back, so the
 * fragment must be built through newInstance. Typed text goes through MediaUploader's text
 * moderation first. Only text that passes is posted through TaskApi; a returned CommentEntity is
 * put at the top of the embedded list, the count rises by one, and a QuestionInteraction event
 * carries the new total to EventBus subscribers.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.account.auth.login.LoginNavigator;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model2.QuestionInteraction;
import app.model.CommentEntity;
import app.moderation.MediaUploader;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import c.g.a.c.r1;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 评论面板
 */
public class CommentPanelFragment extends AppFragment {

    /**
     * The embedded list is built once in initData and reused, so a second initData call does not
     * create another one.
     */
    private CommentListFragment commentListFragment;

    private String questionId;
    private String questionUserId;

    /**
     * The count shown in the header starts from the argument and is then raised locally after each
     * successful post; it is not read again from the server.
     */
    private int commentNumber;

    private TextView countView;

    /**
     * This listener is optional; when it is null, tapping close does nothing.
     */
    private CloseListener closeListener;

    public static CommentPanelFragment newInstance(String questionId, String questionUserId, int commentNumber) {
        CommentPanelFragment fragment = new CommentPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        bundle.putString("questionUserId", questionUserId);
        bundle.putInt("commentNumber", commentNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_panel;
    }

    @Override
    public void initView() {
        // These keys must match the ones newInstance writes.
        questionId = getStringArgument("questionId");
        questionUserId = getStringArgument("questionUserId");
        commentNumber = getIntArgument("commentNumber");
        // getView() is used here, so initView must run after the layout has been inflated.
        countView = getView().findViewById(R.id.tv_count);
        setOnClickListener(R.id.tv_say_something, R.id.tv_close);
    }

    @Override
    public void initData() {
        // The count fills the placeholder in the total_comment_count string; for example, 12 makes
        // the header show a total of 12.
        countView.setText(getString(R.string.total_comment_count, commentNumber));
        if (commentListFragment == null) {
            commentListFragment = CommentListFragment.newInstance(questionId, questionUserId, commentNumber);
            r1.a(getChildFragmentManager(), commentListFragment, R.id.fl_comment_list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment's uuid, such as a comment post still in
        // flight, so no response is handled after destruction.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }


    /**
     * Opens an InputFragment with empty starting text. Its send listener rejects empty content
     * locally (StringUtils.isEmpty treats both null and "" as empty) before any moderation request
     * is made.
     */
    private void showInputDialog() {
        InputFragment commentFragment = InputFragment.newInstance("");
        commentFragment.setOnSendListener(content -> {
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showShort(R.string.comment_content_empty);
                return;
            }
            // The moderation result picks the path: an error asks the user to retry, a reject says
            // the content failed review, and only a pass reaches sendComment.
            MediaUploader.getInstance().moderateTextAsync(content, new MediaUploader.ModerationCallback() {
                @Override
                public void onError() {
                    ToastUtils.showShort(R.string.please_try_again);
                }

                @Override
                public void onReject() {
                    ToastUtils.showShort(R.string.content_un_pass);
                }

                @Override
                public void onPass() {
                    sendComment(content);
                }
            });
        });
        r1.a(getActivity().getSupportFragmentManager(), commentFragment, android.R.id.content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_say_something) {
            showInputDialog();
        } else if (v.getId() == R.id.tv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Builds a JSON body holding questionId and content, and tags the request with uuid so
     * onDestroy can cancel it.
     */
    private void sendComment(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("content", content);
        TaskApi.getInstance().publishCommentOrReply(JsonParser.toJson2(params), uuid,
                new g_2<String>() {
                    @Override
                    public void f(String data) {
                        // isAdded stops handling once the fragment has been detached, because
                        // getString and the views need it attached.
                        if (isAdded()) {
                            Result<CommentEntity> result = JsonParser.parseResult(data, CommentEntity.class);
                            // There are three outcomes: an ok result inserts the returned comment;
                            // a code that ErrorCode.needLogin accepts sends the user to login; any
                            // other code shows the server's message.
                            if (result.isOk()) {
                                if (commentListFragment != null) {
                                    if (result.data != null) {
                                        commentListFragment.insertTopComment(result.data);
                                        // The pre-increment updates the field before formatting;
                                        // for example, 12 becomes 13, and both the header and the
                                        // posted event carry 13.
                                        countView.setText(getString(R.string.total_comment_count, ++commentNumber));
                                        EventBus.getDefault().post(new QuestionInteraction(questionId, commentNumber));
                                    }
                                }
                            } else if (ErrorCode.needLogin(result.getCode())) {
                                LoginNavigator.toLogin();
                            } else {
                                ToastUtils.showShort(result.message);
                            }
                        }
                    }

                    @Override
                    public void d(a_2 error) {
                        if (isAdded()) {
                            ToastUtils.showShort(R.string.please_try_again);
                        }
                    }
                });
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public CommentPanelFragment setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public interface CloseListener {
        void onClose();
    }
}
