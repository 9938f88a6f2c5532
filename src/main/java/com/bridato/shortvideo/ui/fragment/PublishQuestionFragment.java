/*
 * Builds and submits a multiple-choice question: the user types a question and an explanation,
 * fills two to six lettered answer options, marks one or more as correct, picks a category on a
 * separate screen and may attach one image. submitQuestion validates the form, then either uploads
 * the image through MediaUploader and posts from the upload's success callback, or posts at once
 * via postQuestion, reusing mediaKey when the current image was already uploaded.
 * checkSensitiveWords sends the same texts for screening and highlights the returned words inside
 * the editors. Both network calls are tagged with uuid so onDestroy can cancel whatever is still
 * pending.
 */
package com.bridato.shortvideo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.util.ActivityUtils;
import app.util.CollectionUtils;
import app.util.ResourceUtils;
import app.util.ThreadUtils;
import app.util.StringUtils;
import app.ui.callback.PublishDoneListener;
import com.bridato.shortvideo.utils.KtPublishHelper;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.QuestionEntity;
import app.model.QuestionItem;
import app.moderation.MediaUploader;
import app.moderation.PermissionRequester;
import app.prefs.AppPrefs;
import app.support.ImageCompressEngine;
import app.support.ImageCropEngine;
import app.support.PictureImageEngine;
import app.tracking.click.aspect.ClickTracker;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.activity.CategoryListActivity;
import com.bridato.shortvideo.ui.adapter.GridImageAdapter;
import com.bridato.shortvideo.widget.edittext.SpanEditText;
import com.bridato.shortvideo.widget.iconfont.IconFontDTTextView;
import com.bridato.shortvideo.widget.layoutmanager.FullyGridLayoutManager;
import com.hjq.widget.shape.view.ShapeEditText;
import com.hjq.widget.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer option rows exist only as child views of answerContainer; a row's position is its only
 * link to its letter, which is why every removal relabels the remaining rows.
 */
public class PublishQuestionFragment extends AppFragment<AppActivity> {

    private RecyclerView picRecycler;

    private LinearLayout answerContainer;
    private TextView categoryNameView;
    private GridImageAdapter imageAdapter;
    private AppCompatEditText questionEdit;
    private TextView wordLimitView;
    private ShapeEditText explainEdit;

    /**
     * Supplies an option's letter by its position; addAnswerOption stops at six rows, so only the
     * first six letters are ever used.
     */
    private final String optionLetters = "ABCDEFGHIJ";
    private final List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Key from the last successful upload of the image now shown; empty means that image still has
     * to be uploaded. It is cleared when a new image is picked, so a submit retried after a
     * successful upload but a failed post reuses the key instead of uploading again.
     */
    private String mediaKey = "";
    /**
     * Both stay null until CategoryListActivity returns a category; submitQuestion refuses to post
     * without categoryId.
     */
    private String categoryName;
    private String categoryId;

    private PermissionRequester permissionHelper;

    public static PublishQuestionFragment newInstance() {
        PublishQuestionFragment publishFragment = new PublishQuestionFragment();
        publishFragment.setArguments(new Bundle());
        return publishFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_question;
    }

    @Override
    public void bindViews() {
        picRecycler = findViewById(R.id.recycler_pic);
        answerContainer = findViewById(R.id.ll_answer);
        categoryNameView = findViewById(R.id.tv_category_name);
        questionEdit = findViewById(R.id.et_question);
        wordLimitView = findViewById(R.id.tv_limit);
        explainEdit = findViewById(R.id.et_explain);

        setOnClickListener(R.id.tv_add_answer, R.id.ll_category, R.id.tv_submit);

        permissionHelper = new PermissionRequester();
    }

    @Override
    public void setupViews() {
        // Four columns with 8dp gaps between cells.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(),
                4, GridLayoutManager.VERTICAL, false);
        picRecycler.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = picRecycler.getItemAnimator();
        if (itemAnimator != null) {
            // 取消 item change 刷新闪烁效果
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        picRecycler.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(getContext(), 8), false));

        imageAdapter = new GridImageAdapter(getContext(), selectedMedia);
        // One image at most, matching the single-pick gallery and submitQuestion, which reads only
        // the first entry.
        imageAdapter.setSelectMax(1);
        picRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            private void selectImage() {
                openGallery3();
            }

            @Override
            public void onAddPicClick() {
                // Adding a picture first goes through a storage permission request with an
                // explanatory title and text instead of opening the gallery directly.
                permissionHelper.requestPermission(getActivity(),
                        ResourceUtils.getString(R.string.apply_storage_permission_title),
                        ResourceUtils.getString(R.string.apply_storage_permission_desc),
                        new PublishDoneListener(PublishQuestionFragment.this));
            }

            // Called once the storage permission has been granted
            public void onPermissionGranted() {
                openGallery3();
            }

            @Override
            public void onItemClick(View v, int position) {
                // Tapping a thumbnail opens a full-screen preview of the adapter's data starting
                // at that position; deleting in the preview removes the same index from the grid.
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(PictureImageEngine.getInstance())
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int pos) {
                                // Removes only that slot; mediaKey stays as it is, and with no
                                // image left submitQuestion posts without media anyway.
                                imageAdapter.remove(pos);
                                imageAdapter.notifyItemRemoved(pos);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, imageAdapter.getData());
            }
        });

        // Clears any leftover rows before seeding exactly two options, A and B, the minimum
        // removeAnswerOption allows; A starts marked correct.
        answerContainer.removeAllViews();

        addAnswerOption();
        addAnswerOption();

        // The counter shows the raw text length, while submitQuestion checks the trimmed length,
        // so surrounding spaces count here but not there.
        wordLimitView.setText(getString(R.string.publish_question_word_limit, 0));

        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                wordLimitView.setText(getString(R.string.publish_question_word_limit, s.length()));
            }
        });
    }

    /**
     * Flips an option between correct and wrong by comparing the icon text with the correct glyph;
     * that text is the only record of correctness, and submitQuestion reads it back the same way.
     */
    private void toggleCorrectAnswer(final IconFontDTTextView checkBtn, View v) {
        if (checkBtn.getText().equals(getString(R.string.icon_dt_correct))) {
            checkBtn.setText(R.string.icon_dt_error);
        } else {
            checkBtn.setText(R.string.icon_dt_correct);
        }
    }

    private void onDeleteClick(View view, View v) {
        removeAnswerOption(view);
    }

    /**
     * Only an OK result with data replaces the category; cancelling keeps any earlier choice.
     */
    private void onCategoryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            categoryName = data.getStringExtra("categoryName");
            categoryId = data.getStringExtra("categoryId");
            categoryNameView.setText(categoryName);
        }
    }

    /**
     * Joins the question, the non-blank answers and the explanation with commas and sends them to
     * detectSensitiveWord. If all three are empty it only shows a toast. An ok response with an
     * empty list reports no sensitive words, otherwise markSensitiveWords highlights the listed
     * words; a failed request shows the submit-fail toast.
     */
    public void checkSensitiveWords() {
        String questionText = questionEdit.getText().toString().trim();
        String extraText = explainEdit.getText().toString().trim();
        String answerText = "";

        // Blank answers are skipped so they add no empty segments to the checked text.
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            SpanEditText answerView = answerContainer.getChildAt(i).findViewById(R.id.et_answer);
            String value = answerView.getText().toString().trim();
            if (!ResourceUtils.isEmpty(value)) {
                answerText = StringUtils.concat(answerText, value, ",");
            }
        }

        if (TextUtils.isEmpty(questionText) && TextUtils.isEmpty(extraText)
                && TextUtils.isEmpty(answerText)) {
            ToastUtils.showShort(getString(R.string.check_no_empty));
            return;
        }

        final String input = StringUtils.concat(questionText, ",", answerText, ",", extraText);

        TaskApi.getInstance().detectSensitiveWord(input, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError e) {
                ToastUtils.showShort(R.string.submit_fail);
            }

            @Override
            public void onSuccess(String json) {
                Result result = JsonParser.parseResultData(json, String.class);
                if (result.isOk()) {
                    if (CollectionUtils.isEmpty((Collection) result.data)) {
                        ToastUtils.showShort(getString(R.string.no_sensitive_word));
                        return;
                    }

                    markSensitiveWords((List) result.data);
                }
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: question present, at
     * least four characters after trimming, every option filled, at least one marked correct,
     * category chosen. For example, with three rows and A and C marked correct, the answer is "AC"
     * and the options carry values "A", "B", "C". The wait dialog appears only after all checks
     * pass.
     */
    public void submitQuestion() {
        final String questionText = questionEdit.getText().toString().trim();
        final StringBuilder answerBuilder = new StringBuilder();
        final ArrayList<QuestionItem.Option> options = new ArrayList<>();

        if (ResourceUtils.isEmpty(questionText)) {
            ToastUtils.showShort(getString(R.string.publish_question_desc));
            return;
        }

        if (questionText.length() < 4) {
            ToastUtils.showShort(getString(R.string.publish_question_desc_min_limit));
            return;
        }

        // An empty option aborts with a toast naming its letter; an empty third row, for example,
        // reports C.
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            View child = answerContainer.getChildAt(i);
            QuestionItem.Option option = new QuestionItem.Option();
            SpanEditText answerView = child.findViewById(R.id.et_answer);
            String value = answerView.getText().toString().trim();
            if (ResourceUtils.isEmpty(value)) {
                ToastUtils.showShort(getString(R.string.publish_answer_option_empty_tip, optionLetters.charAt(i)));
                return;
            }

            option.text = value;
            option.value = String.valueOf(optionLetters.charAt(i));
            options.add(option);

            IconFontDTTextView statusView = child.findViewById(R.id.tv_status);
            if (statusView.getText().equals(getString(R.string.icon_dt_correct))) {
                answerBuilder.append(optionLetters.charAt(i));
            }
        }

        if (ResourceUtils.isEmpty(answerBuilder.toString())) {
            ToastUtils.showShort(getString(R.string.publish_please_select_correct_answer));
            return;
        }

        if (ResourceUtils.isEmpty(categoryId)) {
            ToastUtils.showShort(getString(R.string.publish_please_select_category));
            return;
        }

        final String explain = explainEdit.getText().toString().trim();
        // Only the first selected image is sent, and its width and height travel with the key.
        ArrayList<LocalMedia> mediaList = imageAdapter.getData();
        final String answer = answerBuilder.toString();

        showWaitDialogDelayed(getString(R.string.submitting));

        if (CollectionUtils.isNotEmpty(mediaList)) {
            final LocalMedia media = mediaList.get(0);
            // An upload is needed only when no key is cached for this image; otherwise the earlier
            // key is reused.
            if (ResourceUtils.isEmpty(mediaKey)) {
                uploadMedia(questionText, answer, options, explain, media);
            } else {
                postQuestion(questionText, answer, mediaKey,
                        media.getWidth(), media.getHeight(), options, explain);
            }
        } else {
            // Without an image the post carries a null key and a zero size.
            postQuestion(questionText, answer, null, 0, 0, options, explain);
        }
    }

    /**
     * Uploads the image from its available path. On success it stores the key and continues to
     * postQuestion with the same form values; on failure it closes the wait dialog and shows the
     * uploader's message on the UI thread.
     */
    private void uploadMedia(String questionText, String answer,
                             ArrayList<QuestionItem.Option> options, String explain, LocalMedia firstMedia) {
        MediaUploader.getInstance().uploadMedia(getActivity(),
                firstMedia.getAvailablePath(), new MediaUploader.UploadCallback() {
            @Override
            public void onSuccess(String key) {
                mediaKey = key;
                postQuestion(questionText, answer, mediaKey, firstMedia.getWidth(), firstMedia.getHeight(), options, explain);
            }

            @Override
            public void onError(String msg) {
                ThreadUtils.runOnUiThread(() -> {
                    dismissWaitDialog();
                    ToastUtils.showShort(msg);
                });
            }

            private void showError(String msg) {
                dismissWaitDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Copies the form values and the current category fields into a QuestionEntity, turns it into
     * JSON through JsonParser.toJson2 and a JSONObject, and sends it to publishQuestion. A JSON
     * failure ends like a network failure: the dialog closes and the submit-fail toast shows. An
     * ok result sets the daily publish flag in AppPrefs, tells the user the question is under
     * review and closes the screen; a rejected result shows the server's message.
     */
    private void postQuestion(final String question,
                              final String answer, final String mediaKey,
                              final int width, final int height,
                              final ArrayList<QuestionItem.Option> options, final String explain) {
        QuestionEntity entity = new QuestionEntity();
        entity.question = question;
        entity.answer = answer;
        entity.mediaUrl = mediaKey;
        entity.mediaWidth = width;
        entity.mediaHeight = height;
        entity.selectionArray = options;
        entity.explain = explain;
        entity.categoryId = categoryId;
        entity.categoryName = categoryName;

        JSONObject postJson = null;
        try {
            postJson = new JSONObject(JsonParser.toJson2(entity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (postJson == null) {
            showSubmitFailure();
            return;
        }

        TaskApi.getInstance().publishQuestion(postJson.toString(), uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dismissWaitDialog();
                Result result = JsonParser.parseResult(json, String.class);
                if (result.isOk()) {
                    AppPrefs.setDayPublishQuestion(true);
                    ToastUtils.showShort(R.string.question_reviewing);
                    finish();
                } else {
                    ToastUtils.showShort(result.message);
                }
            }

            @Override
            public void onError(HttpError e) {
                showSubmitFailure();
            }
        });
    }

    private void showSubmitFailure() {
        dismissWaitDialog();
        ToastUtils.showShort(R.string.submit_fail);
    }

    /**
     * Applies highlight spans for the given words in place to the question, explanation and every
     * answer editor, so the marks appear inside the fields the user edits.
     */
    private void markSensitiveWords(List<String> words) {
        if (CollectionUtils.isNotEmpty(words)) {
            KtPublishHelper.INSTANCE.setHighlightSpan(words, questionEdit.getText());
            KtPublishHelper.INSTANCE.setHighlightSpan(words, explainEdit.getText());

            for (int i = 0; i < answerContainer.getChildCount(); i++) {
                View child = answerContainer.getChildAt(i);
                SpanEditText answerView = child.findViewById(R.id.et_answer);
                KtPublishHelper.INSTANCE.setHighlightSpan(words, answerView.getText());
            }
        } else {
            ToastUtils.showShort(getString(R.string.no_sensitive_word));
        }
    }

    /**
     * Appends one option row labeled by its position; a seventh attempt (index 6) is refused,
     * which caps options at six. Only the first row starts as correct, and each row's delete
     * button removes exactly that row through removeAnswerOption.
     */
    private void addAnswerOption() {
        final int currentIndex = answerContainer.getChildCount();
        if (currentIndex > 5) {
            ToastUtils.showShort(R.string.max_option_limit);
            return;
        }

        View child = View.inflate(getContext(), R.layout.item_publish_question_answer_option, null);
        ShapeTextView labelView = child.findViewById(R.id.tv_value);

        labelView.setText(optionLetters.charAt(currentIndex) + ".");

        final IconFontDTTextView statusButton = child.findViewById(R.id.tv_status);
        statusButton.setText(currentIndex == 0 ? R.string.icon_dt_correct : R.string.icon_dt_error);
        statusButton.setOnClickListener(v -> toggleCorrectAnswer(statusButton, v));

        IconFontDTTextView deleteButton = child.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(v -> removeAnswerOption(child));

        answerContainer.addView(child);
    }

    /**
     * Refuses to go below two rows, then relabels every remaining row by its new position;
     * deleting B from A, B, C leaves rows labeled A and B. Only the label is rewritten, so a row
     * keeps its correct or wrong mark.
     */
    private void removeAnswerOption(View optionView) {
        if (answerContainer.getChildCount() < 3) {
            ToastUtils.showShort(R.string.min_option_limit);
            return;
        }

        answerContainer.removeView(optionView);

        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            View child = answerContainer.getChildAt(i);
            TextView labelView = child.findViewById(R.id.tv_value);
            labelView.setText(optionLetters.charAt(i) + ".");
        }
    }

    @Override
    public void onClick(View view) {
        // Records the click for tracking before dispatching by view id.
        ClickTracker.trackClick(this, view);
        if (view.getId() == R.id.tv_add_answer) {
            addAnswerOption();
        } else if (view.getId() == R.id.ll_category) {
            // The category screen's result comes back through onCategoryResult.
            startActivityForResult(CategoryListActivity.class, (resultCode, data) -> {
                onCategoryResult(resultCode, data);
            });
        } else if (view.getId() == R.id.tv_submit) {
            submitQuestion();
        }
    }

    /**
     * Static entry point that lets code holding the fragment open the image picker.
     */
    public static void requestOpenGallery(PublishQuestionFragment fragment) {
        fragment.openGallery3();
    }

    /**
     * Opens an image-only gallery for a single pick, with compression and crop engines and no
     * camera tile.
     */
    private void openGallery3() {
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setCompressEngine(new ImageCompressEngine())
                .setCropEngine(new ImageCropEngine())
                .setImageEngine(PictureImageEngine.getInstance())
                .setLanguage(0)
                .isDisplayCamera(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 结果回调
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            // Results apply only while the activity is alive and the list is
                            // non-empty; the new image replaces the old one and clears mediaKey so
                            // the next submit uploads it.
                            if (CollectionUtils.isNotEmpty(result)) {
                                mediaKey = "";
                                imageAdapter.getData().clear();
                                imageAdapter.getData().addAll(result);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this fragment's uuid, which both the sensitive-word
        // check and the publish call use.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }
}
