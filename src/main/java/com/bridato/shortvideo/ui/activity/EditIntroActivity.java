/*
 * Lets the user edit an intro text passed in under the "content" extra, with a live character
 * count, and returns the trimmed text as the activity result. initView fills the input and the
 * counter and attaches a watcher that rewrites the count after every edit. It also schedules
 * showKeyboard 400 ms later, which places the cursor at the end before calling KeyboardUtils.s.
 * The overridden c, which receives the TitleBar, reads the input back and finishes with result
 * code 2.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.widget.bar.TitleBar;
import com.hjq.widget.shape.view.ShapeEditText;

public class EditIntroActivity extends AppActivity {
    private AppCompatTextView countText;
    private ShapeEditText introInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_intro;
    }

    @Override
    public void initView() {
        countText = findViewById(R.id.tv_num);
        introInput = findViewById(R.id.et_intro);
        postDelayed(this::showKeyboard, 400L);

        // The counter shows the raw length, so an extra of "abc " shows 4, while c later returns
        // the trimmed "abc".
        String content = getStringExtra("content");
        introInput.setText(content);
        countText.setText(content.length() + "");
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(s.length() + "");
            }
        });
    }

    private void showKeyboard() {
        // Moves the cursor to the end so typing appends to the loaded text instead of inserting at
        // the start.
        introInput.setSelection(introInput.getText().length());
        KeyboardUtils.s(introInput);
    }

    @Override
    public void initData() {

    }

    @Override
    public void c(TitleBar titleBar) {
        String content = introInput.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("content", content);
        // The caller must check for result code 2 and read the "content" extra to get the edited
        // text.
        setResult(2, intent);
        finish();
    }
}
