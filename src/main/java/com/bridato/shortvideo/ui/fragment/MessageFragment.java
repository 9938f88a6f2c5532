package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.moderation.UserSession;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.JsonParser;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;

/**
 * 消息中心
 * <p>
 * One row per message type, each opening its list in SingleListActivity (types 9 comments,
 * 11 likes, 10 fans, 7 system, 8 official, as SingleListActivity titles them). The line above
 * shows the unread count of /task/getMsgUnRead, read again on every resume because opening a list
 * marks its messages read.
 */
public class MessageFragment extends AppFragment<AppActivity> {

    private static final int TYPE_SYSTEM = 7;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private TextView unreadView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {
        unreadView = findViewById(R.id.tv_message_unread);
        setOnClickListener(R.id.tv_message_back, R.id.ll_message_comment, R.id.ll_message_praise,
                R.id.ll_message_fans, R.id.ll_message_system, R.id.ll_message_official);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.getInstance().isLoggedIn()) {
            loadUnread();
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_message_back) {
            finish();
        } else if (id == R.id.ll_message_comment) {
            IntentRouter.openSingleListType9();
        } else if (id == R.id.ll_message_praise) {
            IntentRouter.openSingleListType11();
        } else if (id == R.id.ll_message_fans) {
            IntentRouter.openSingleListType10();
        } else if (id == R.id.ll_message_system) {
            IntentRouter.openSingleList(TYPE_SYSTEM, true);
        } else if (id == R.id.ll_message_official) {
            IntentRouter.openSingleListType8();
        }
    }

    private void loadUnread() {
        TaskApi.getInstance().getMsgUnRead(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (!isAdded()) {
                    return;
                }
                // data is the number of unread messages.
                Result<Integer> result = JsonParser.parseResult(body, Integer.class);
                if (result.isOk() && result.data != null) {
                    int unread = result.data;
                    unreadView.setVisibility(View.VISIBLE);
                    unreadView.setText(unread > 0
                            ? getString(R.string.message_unread, String.valueOf(unread))
                            : getString(R.string.message_no_unread));
                } else {
                    unreadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HttpError e) {
            }
        });
    }
}
