/*
 * Screen that only hosts a MessageFragment in fl_container.
 */
package com.bridato.shortvideo.ui.activity;

import c.g.a.c.r1;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.MessageFragment;

/**
 * 描述:消息界面
 */
public class MessageActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // Checked because the fragment manager restores fragments after recreation; without the
        // check, a second MessageFragment would be passed to r1.a.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            r1.a(getSupportFragmentManager(), MessageFragment.newInstance(), R.id.fl_container);
        }
    }

    @Override
    public void initData() {
    }

}
