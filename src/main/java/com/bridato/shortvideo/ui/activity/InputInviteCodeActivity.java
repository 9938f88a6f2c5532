/*
 * Lets the user enter and submit an invite code, moving the form up while the soft keyboard is
 * open. initData waits 500 ms before attaching a KeyboardHeightObserver with this activity as its
 * listener. When the keyboard shows, the body and logo slide up by the commit button's height and
 * the logo shrinks to minScale; when it hides, both return. Submitting sends the code through
 * TaskApi, tagged with the activity's uuid, and onDestroy cancels requests with that same uuid. A
 * successful result opens a reward dialog whose dismissal closes the screen.
 */
package com.bridato.shortvideo.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.TaskApi;
import app.net.json.JsonParser;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.tracking.click.aspect.ClickTracker;
import app.statusbar.StatusBarUtils;
import app.support.KeyboardHeightObserver;
import app.ui.dialog.RewardDialogs.RewardDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.hjq.widget.shape.view.ShapeEditText;

public class InputInviteCodeActivity extends AppActivity implements KeyboardHeightObserver.KeyboardListener {

    /**
     * Logo scale while the keyboard is open; it shrinks around its bottom-centre pivot.
     */
    private final float minScale = 0.8f;

    private ImageView logoImage;

    private ViewGroup bodyLayout;

    private TextView inputTitleText;

    private ShapeEditText inviteCodeInput;

    private TextView commitButton;

    /**
     * Duration in milliseconds shared by every keyboard animation here.
     */
    private final int animDuration = 300;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_invite_code;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.rl_title_bar));
        commitButton = findViewById(R.id.tv_commit);
        logoImage = findViewById(R.id.iv_invite_logo);
        bodyLayout = findViewById(R.id.ll_invite_body);
        inputTitleText = findViewById(R.id.tv_title);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        inputTitleText.setText(R.string.input_invite_code);
        setClickListeners(R.id.tv_commit, R.id.tv_back);
    }

    @Override
    public void initData() {
        postDelayed(() -> InputInviteCodeActivity.this.showInviteDialog(), 500);
    }

    private void showInviteDialog() {
        // The delayed call can arrive after the activity has finished, so the observer is attached
        // only while it is alive.
        if (ActivityUtils.isActivityAlive(this)) {
            KeyboardHeightObserver.attach(this).setListener(this);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Starts from the body's current offset, so a partly moved body still returns smoothly to
        // 0.
        ObjectAnimator bodyTransAnim = ObjectAnimator.ofFloat(bodyLayout, "translationY", bodyLayout.getTranslationY(), 0);
        bodyTransAnim.setDuration(animDuration);
        bodyTransAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyTransAnim.start();

        // A logo already at 0 was never raised, so its reset is skipped; the scale animations
        // below start from minScale on the basis that the shown animation ran.
        if (logoImage.getTranslationY() == 0) {
            return;
        }

        // The pivot at the bottom centre keeps the logo's bottom edge in place while it scales.
        logoImage.setPivotX(logoImage.getWidth() / 2f);
        logoImage.setPivotY(logoImage.getHeight());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(logoImage, "scaleX", minScale, 1.f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(logoImage, "scaleY", minScale, 1.f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(logoImage, "translationY", logoImage.getTranslationY(), 0);
        set.play(yAnim).with(scaleXAnim).with(scaleYAnim);
        set.setDuration(animDuration);
        set.start();
    }


    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The body always starts from 0 and rises by the commit button's height; for example, a
        // 120 px button gives -120.
        ObjectAnimator bodyTransAnim = ObjectAnimator.ofFloat(bodyLayout, "translationY",
                0, -commitButton.getHeight());
        bodyTransAnim.setDuration(animDuration);
        bodyTransAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyTransAnim.start();

        logoImage.setPivotX(logoImage.getWidth() / 2f);
        logoImage.setPivotY(logoImage.getHeight());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(logoImage, "scaleX", 1.f, minScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(logoImage, "scaleY", 1.f, minScale);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(logoImage, "translationY", 0, -commitButton.getHeight());
        set.play(yAnim).with(scaleXAnim).with(scaleYAnim);
        set.setDuration(animDuration);
        set.start();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.track(this, v);
        if (v.getId() == R.id.tv_commit) {
            // The code is not trimmed, so only an empty field is rejected and spaces are sent as
            // typed.
            String code = inviteCodeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(R.string.invite_code_empty_tip);
                return;
            }

            // Tagging the request with uuid lets onDestroy cancel it if the screen closes first.
            TaskApi.getInstance().submitInviteCode(uuid, code, new HttpCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // The raw response is parsed here; isOk decides between the reward dialog and
                    // the server's own message.
                    Result<String> localResult = JsonParser.parseResult(result, String.class);
                    if (localResult.isOk()) {
                        // The reward text is formatted with 100, and closing the dialog finishes
                        // the activity.
                        new RewardDialog(getActivity(), StringUtils.getString(R.string.reward_energy_tip, 100))
                                .setDismissListener(dialog -> InputInviteCodeActivity.this.finish())
                                .show();
                    } else {
                        ToastUtils.showShort(localResult.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    ToastUtils.showShort(R.string.please_try_again);
                }
            });
        } else if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any submission still pending for this screen's uuid.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

}
