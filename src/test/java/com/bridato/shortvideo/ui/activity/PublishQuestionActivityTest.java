/*
 * Drives the question publish form under Robolectric. openFromSettings logs in and reaches the
 * form through the Settings row, the small helpers type into fields and option rows, pickCategory
 * carries the category screen's result back by hand, and toastAfter captures the toast a tap leads
 * to. The first test fills every field and follows the question into the review list, down to its
 * stored image URL. The second covers the sensitive-word marking and a failed category fetch, and
 * the third the order of the form's refusals and the option count bounds.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;
import com.bridato.shortvideo.ui.adapter.GridImageAdapter;
import com.bridato.shortvideo.widget.span.HighlightSpan;
import com.hjq.widget.bar.TitleBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.TaskApi;
import server.BackendServer;

/**
 * From Settings, a logged-in person writes a question with two options, an explanation and
 * one picked image, picks its category, has the texts checked for sensitive words and submits;
 * the image is uploaded and the question waits in the review list. The form's refusals follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishQuestionActivityTest extends AppTestBase {

    /**
     * Decoded with android Base64 in pngInCache; its bytes become the picked file.
     */
    private static final String PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Logs in and opens the publish screen through the Settings row. */
    private static PublishQuestionActivity openFromSettings() {
        loginByDevice();
        SettingActivity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        View row = settings.findViewById(R.id.sb_publish_question);
        // isShown needs the row and all its parents visible, so a hidden publish row fails here
        // before the click.
        assertTrue(row.isShown());
        row.performClick();
        // The new screen starts through the main looper, not during performClick, hence the wait.
        assertTrue(waitFor(() -> topActivity() instanceof PublishQuestionActivity, 10_000));
        return (PublishQuestionActivity) topActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static View option(Activity a, int i) {
        // Option rows are the children of ll_answer in order, so index 0 is option A and 1 is
        // option B.
        return ((LinearLayout) a.findViewById(R.id.ll_answer)).getChildAt(i);
    }

    private static void typeOption(Activity a, int i, String text) {
        ((EditText) option(a, i).findViewById(R.id.et_answer)).setText(text);
    }

    private static String toastAfter(Runnable tap) {
        // Cleared first, so a toast left by an earlier step is not taken for this tap's.
        ShadowToast.reset();
        tap.run();
        // The wait's result is ignored: with no toast in 10 seconds this returns null and the
        // caller's assertEquals fails on it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tapRightOfTitleBar(Activity a) {
        TitleBar bar = a.findViewById(R.id.tb_publish_question_title);
        // The right-hand title text is found by its string, publish_check_sensitive_word, rather
        // than by an id.
        Screen.text(bar, a.getString(R.string.publish_check_sensitive_word)).performClick();
    }

    /** Picks the first category in CategoryListActivity and hands its result back as the system does. */
    private static void pickCategory(PublishQuestionActivity publish) {
        publish.findViewById(R.id.ll_category).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof CategoryListActivity, 10_000));
        Activity categories = topActivity();
        assertTrue(waitFor(() -> {
            RecyclerView list = categories.findViewById(R.id.recycler_view);
            return list != null && list.getChildCount() > 0;
        }, 10_000));
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        // Tapping a row sets the result and finishes the category screen, but Robolectric does not
        // hand that result to the screen below by itself.
        assertTrue(categories.isFinishing());
        // The category screen's own intent is passed as the request, so that publish receives the
        // result as the answer to the request it started.
        shadowOf(publish).receiveResult(categories.getIntent(),
                shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertTrue(waitFor(() -> topActivity() == publish, 10_000));
    }

    private static LocalMedia pngInCache() throws IOException {
        // Rewritten at each call; the same cache path is reused.
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG_1PX, Base64.DEFAULT));
        }
        LocalMedia media = new LocalMedia(file.getAbsolutePath());
        // The size is set by hand, as the LocalMedia is built from a path only.
        media.setWidth(1);
        media.setHeight(1);
        return media;
    }

    @Test
    public void publishedQuestionWaitsForReview() throws Exception {
        PublishQuestionActivity publish = openFromSettings();
        type(publish, R.id.et_question, "哪个城市是中国的首都");
        typeOption(publish, 0, "北京");
        typeOption(publish, 1, "上海");
        type(publish, R.id.et_explain, "北京是首都");
        pickCategory(publish);
        TextView category = publish.findViewById(R.id.tv_category_name);
        assertFalse(category.getText().toString().isEmpty());

        // Granted beforehand, so that tapping the add cell can go on to picking.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        LocalMedia picked = pngInCache();
        PictureSelector.setNextResult(Collections.singletonList(picked));
        RecyclerView pictures = publish.findViewById(R.id.recycler_pic);
        // With nothing picked yet, the first cell is the one tapped to start picking.
        pictures.getChildAt(0).performClick();
        GridImageAdapter images = (GridImageAdapter) pictures.getAdapter();
        assertTrue(waitFor(() -> images.getData().size() == 1, 10_000));
        assertEquals(picked.getAvailablePath(), images.getData().get(0).getAvailablePath());

        // All fields are filled and hold no listed word, so the check reports none.
        assertEquals(publish.getString(R.string.no_sensitive_word), toastAfter(() -> tapRightOfTitleBar(publish)));

        // A successful submit both shows question_reviewing and closes the form.
        assertEquals(publish.getString(R.string.question_reviewing),
                toastAfter(() -> publish.findViewById(R.id.tv_submit).performClick()));
        assertTrue(publish.isFinishing());

        List<String> answers = new ArrayList<>();
        // Page 1 with room for 100 items; on an error "{}" is added, and getJSONArray("data")
        // below then throws and fails the test.
        TaskApi.getInstance().getReviewList(1, 100).subscribe(answers::add, e -> answers.add("{}"));
        assertTrue(waitFor(() -> !answers.isEmpty(), 10_000));
        JSONArray pending = new JSONObject(answers.get(0)).getJSONArray("data");
        // Exactly one pending question is expected: the one just submitted.
        assertEquals(1, pending.length());
        String stored = pending.getJSONObject(0).toString();
        assertTrue(stored, stored.contains("哪个城市是中国的首都") && stored.contains("北京是首都"));
        // the uploaded image is served at the URL the question holds
        HttpURLConnection image = (HttpURLConnection) new URL(pending.getJSONObject(0).optString("image")).openConnection();
        // optString gives an empty string when "image" is missing, and new URL then throws,
        // failing the test before this check.
        assertEquals(stored, 200, image.getResponseCode());
    }

    @Test
    public void sensitiveWordsAreMarkedAndRefused() {
        PublishQuestionActivity publish = openFromSettings();
        // With every field empty, the check refuses with check_no_empty before looking for words.
        assertEquals(publish.getString(R.string.check_no_empty), toastAfter(() -> tapRightOfTitleBar(publish)));

        type(publish, R.id.et_question, "这是一道关于赌博的题");
        typeOption(publish, 0, "对");
        typeOption(publish, 1, "错");
        tapRightOfTitleBar(publish);
        Editable question = ((EditText) publish.findViewById(R.id.et_question)).getText();
        // Exactly one span is expected; the option texts hold no listed word.
        assertTrue(waitFor(() -> question.getSpans(0, question.length(), HighlightSpan.class).length == 1, 10_000));
        HighlightSpan mark = question.getSpans(0, question.length(), HighlightSpan.class)[0];
        // The span's start and end cut out the word it marks, "赌博" here.
        assertEquals("赌博", question.subSequence(question.getSpanStart(mark), question.getSpanEnd(mark)).toString());

        // a refused category list is not kept: the next visit asks again and lists the categories
        BackendServer.answerNext("/question/getCategoryList", 500, "busy");
        // The next category list request answers 500, set up just before this tap.
        publish.findViewById(R.id.ll_category).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof CategoryListActivity, 10_000));
        Activity refused = topActivity();
        // Waits until the refused request was actually made; settle then lets its answer be
        // handled before the screen is closed.
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/question/getCategoryList"), 10_000));
        settle(300);
        refused.finish();
        assertTrue(waitFor(() -> topActivity() == publish, 10_000));
        // pickCategory only succeeds if rows appear, which shows the failed list was not kept and
        // a new request was made.
        pickCategory(publish);
        // The submit is refused with the backend's message, and the form stays open for changes.
        assertEquals("内容包含敏感词", toastAfter(() -> publish.findViewById(R.id.tv_submit).performClick()));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void missingFieldsAreRefusedInOrder() {
        PublishQuestionActivity publish = openFromSettings();
        // Counted up front, so the final check sees only publish requests made by this test's
        // taps.
        int published = Collections.frequency(BackendServer.requestedPaths(), "/question/publishQuestion");
        Runnable submit = () -> publish.findViewById(R.id.tv_submit).performClick();

        assertEquals(publish.getString(R.string.publish_question_desc), toastAfter(submit));
        type(publish, R.id.et_question, " abc ");
        // " abc " is refused as too short, while "abcd" below gets past this check.
        assertEquals(publish.getString(R.string.publish_question_desc_min_limit), toastAfter(submit));
        type(publish, R.id.et_question, "abcd");
        typeOption(publish, 0, "yes");
        // The format argument 'B' names the second option, the first empty one.
        assertEquals(publish.getString(R.string.publish_answer_option_empty_tip, 'B'), toastAfter(submit));
        typeOption(publish, 1, "no");
        option(publish, 0).findViewById(R.id.tv_status).performClick();
        // After A's status tap the form still asks for a correct answer; once B's status is
        // tapped, the check moves on to the category.
        assertEquals(publish.getString(R.string.publish_please_select_correct_answer), toastAfter(submit));
        option(publish, 1).findViewById(R.id.tv_status).performClick();
        assertEquals(publish.getString(R.string.publish_please_select_category), toastAfter(submit));

        // Two to six options: a seventh and removing below two are refused.
        View add = publish.findViewById(R.id.tv_add_answer);
        // Starting from two options, four adds reach six; the fifth add is refused.
        for (int i = 0; i < 4; i++) add.performClick();
        assertEquals(publish.getString(R.string.max_option_limit), toastAfter(add::performClick));
        LinearLayout options = publish.findViewById(R.id.ll_answer);
        assertEquals(6, options.getChildCount());
        while (options.getChildCount() > 2) option(publish, 0).findViewById(R.id.tv_delete).performClick();
        // After the deletes the first remaining option reads "A.", so labels follow the row's
        // position.
        assertEquals("A.", ((TextView) option(publish, 0).findViewById(R.id.tv_value)).getText().toString());
        // At two options, a further delete is refused with min_option_limit.
        assertEquals(publish.getString(R.string.min_option_limit),
                toastAfter(() -> option(publish, 0).findViewById(R.id.tv_delete).performClick()));
        // None of the refusals above sent a publish request.
        assertEquals(published, Collections.frequency(BackendServer.requestedPaths(), "/question/publishQuestion"));
    }
}
