package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;

/**
 * 评论/回复输入框
 * <p>
 * Added over the activity content (FragmentUtils.add(fm, fragment, android.R.id.content)). The
 * keyboard opens with it; send hands the trimmed text to the listener (empty text included: the
 * callers check it and moderate it); send, back and a tap on the dimmed area remove it again.
 */
public class InputFragment extends AppFragment<AppActivity> {

    private static final String KEY_HINT = "hint";

    /** Receives the trimmed text when the user sends. */
    public interface OnSendListener {
        void onSend(String content);
    }

    /**
     * @param hint the name of the user replied to, or "" for a new comment (the default hint)
     */
    public static InputFragment newInstance(String hint) {
        InputFragment fragment = new InputFragment();
        Bundle args = new Bundle();
        args.putString(KEY_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText inputView;
    private OnSendListener onSendListener;
    private boolean closed;

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input;
    }

    @Override
    public void initView() {
        inputView = findViewById(R.id.et_input);
        String name = getStringArgument(KEY_HINT);
        inputView.setHint(TextUtils.isEmpty(name)
                ? getString(R.string.input_comment_hint)
                : getString(R.string.input_reply_hint, name));

        setOnClickListener(R.id.tv_send, R.id.fl_input_root);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        // Back reaches the focused field before the activity (some hosts finish on back), so the
        // box closes instead. While the keyboard is up, the first back only hides the keyboard.
        View.OnKeyListener backListener = (v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        };
        inputView.setOnKeyListener(backListener);
        View root = findViewById(R.id.fl_input_root);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(backListener);
    }

    @Override
    public void initData() {
        // The field gets its window token only once attached, hence the post.
        post(() -> KeyboardUtils.s(inputView));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            send();
        } else if (v.getId() == R.id.fl_input_root) {
            close();
        }
    }

    private void send() {
        if (closed) {
            return;
        }
        String content = inputView.getText().toString().trim();
        close();
        if (onSendListener != null) {
            onSendListener.onSend(content);
        }
    }

    /** Hides the keyboard and removes this box from the manager it was added to. */
    private void close() {
        if (closed || !isAdded()) {
            return;
        }
        closed = true;
        KeyboardUtils.k(inputView);
        FragmentManager manager = getParentFragmentManager();
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
