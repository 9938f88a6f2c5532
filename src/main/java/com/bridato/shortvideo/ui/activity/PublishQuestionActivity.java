/*
 * Screen hosting PublishQuestionFragment in fl_container. It keeps a reference to that fragment so
 * that c(TitleBar) can have it check sensitive words. initData reuses a fragment the manager
 * already holds or passes a new one to r1.a. It then shows a one-time guide dialog and possibly a
 * full-screen ad, which onDestroy releases.
 */
package com.bridato.shortvideo.ui.activity;

import c.g.a.c.r1;
import app.ui.dialog.PluginTipDialog;
import app.action.TitleBarHelper;
import app.ads.InterstitialAdManager;
import app.prefs.AppPrefs;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.fragment.PublishQuestionFragment;
import com.hjq.widget.bar.TitleBar;

public class PublishQuestionActivity extends AppActivity {

    private PublishQuestionFragment questionFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_question;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // A fragment restored after recreation is reused, so questionFragment points at the one
        // actually on screen.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PublishQuestionFragment) {
            questionFragment = (PublishQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        } else {
            r1.a(getSupportFragmentManager(), (questionFragment = PublishQuestionFragment.newInstance()), R.id.fl_container);
        }

        // Order matters: showPublishTip sets the guide flag before showAdIfNeeded reads it. On a
        // first visit the flag goes from false to true here, so the ad then depends only on
        // isDayPublishQuestion.
        showPublishTip();
        showAdIfNeeded();
    }

    @Override
    public void c(TitleBar titleBar) {
        TitleBarHelper.onTitleBarDetached(this, titleBar);
        // questionFragment is null only before initData has run.
        if (questionFragment != null) {
            questionFragment.checkSensitiveWords();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InterstitialAdManager.getInstance().releaseFullScreenAd();
    }

    /**
     * 发布问题提示
     */
    private void showPublishTip() {
        if (AppPrefs.isShowPublishQuestionGuide())
            return;
        AppPrefs.setShowPublishQuestionGuide(true);
        new PluginTipDialog.PluginTipDialogBuilder(this, "发布最新最热的电影、电视剧、趣味的问答题，将获得更高的推荐~")
                .c0();
    }

    private void showAdIfNeeded() {
        //当日没有发布问题
        if (!AppPrefs.isDayPublishQuestion())
            return;
        //还未提示发布问题
        if (!AppPrefs.isShowPublishQuestionGuide())
            return;
        // Reached only when both AppPrefs flags checked above are true.
        InterstitialAdManager.getInstance().loadFullScreenAdIfAllowed(this, new InterstitialAdManager.AdCallback() {
            @Override
            public void onFinished(boolean maxLimit) {

            }

            @Override
            public void onAdShow2() {

            }

            @Override
            public void onAdClose() {

            }
        });
    }

}
