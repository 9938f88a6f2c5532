/*
 * Collects a feedback report made of one type picked from a resource string array, a question of
 * at least 2 characters after trimming, an optional contact and at most one image. initView binds
 * the views and creates the permission helper, and initData then wires the type list, the image
 * grid and the character counter from those fields. On submit, onClick validates the input and
 * shows a wait dialog. It uploads the image through MediaUploader when there is one and passes the
 * returned key to sendFeedback, or passes an empty string otherwise. sendFeedback calls TaskApi
 * and closes the screen after a short delay, and the static helpers at the end reach private
 * members from outside the class.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.TaskApi;
import app.moderation.MediaUploader;
import app.moderation.PermissionRequester;
import app.statusbar.StatusBarUtils;
import app.support.ImageCompressEngine;
import app.support.PictureImageEngine;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.ui.adapter.GridImageAdapter;
import com.bridato.shortvideo.widget.layoutmanager.FlowLayoutManager;
import com.bridato.shortvideo.widget.layoutmanager.FullyGridLayoutManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends AppActivity {

    private TextView titleText;

    private EditText questionInput;

    private RecyclerView typeRecycler;

    private RecyclerView descRecycler;

    private EditText contactInput;

    private TextView limitText;

    /**
     * Handed to GridImageAdapter when it is built; afterwards the class reads and edits the images
     * only through imageAdapter.getData().
     */
    private final List<LocalMedia> selectedMedia = new ArrayList<>();

    private FeedbackTypeAdapter typeAdapter;

    private GridImageAdapter imageAdapter;

    private PermissionRequester permissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.rl_title_bar));
        titleText = findViewById(R.id.tv_title);
        questionInput = findViewById(R.id.et_question);
        limitText = findViewById(R.id.tv_limit);
        contactInput = findViewById(R.id.et_contact);
        typeRecycler = findViewById(R.id.recycler_type);
        descRecycler = findViewById(R.id.recycler_desc);
        setClickListeners(R.id.tv_back, R.id.tv_submit);

        // Created here because the storage-permission callback set up in initData uses it.
        permissionHelper = new PermissionRequester();
    }

    @Override
    public void initData() {
        titleText.setText(R.string.user_feedback);

        //设置类型
        typeRecycler.setLayoutManager(new FlowLayoutManager());
        // The assignment inside setAdapter must come before loadFeedbackTypes, which calls s1 on
        // typeAdapter.
        typeRecycler.setAdapter(typeAdapter = new FeedbackTypeAdapter());

        loadFeedbackTypes();

        //设置反馈内容和图片
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        descRecycler.setLayoutManager(manager);

        // Change animations are turned off so refreshing a cell doesn't crossfade; the cast relies
        // on the default RecyclerView animator being a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = descRecycler.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Span count 4 matches the grid manager above, with an 8 dp gap converted to pixels.
        descRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 8), false));
        imageAdapter = new GridImageAdapter(this, selectedMedia);
        // One image at most, matching setMaxSelectNum(1) in openImagePicker and the single upload
        // of index 0 in onClick.
        imageAdapter.setSelectMax(1);
        descRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnImageActionListener(new GridImageAdapter.OnImageActionListener() {

            @Override
            public void onRequestStoragePermission() {
                // Asks for storage access with a title and a description, and hands over a lambda
                // that opens the picker through onImageAddTapped.
                permissionHelper.requestPermission(FeedbackActivity.this.getActivity(),
                        StringUtils.getString(R.string.apply_storage_permission_title),
                        StringUtils.getString(R.string.apply_storage_permission_desc),
                        () -> onImageAddTapped());
            }

            public void onImageAddTapped() {
                openImagePicker();
            }

            @Override
            public void onItemClick(View v, int position) {
                PictureSelector.create(FeedbackActivity.this.getActivity())
                        .openPreview()
                        .setImageEngine(PictureImageEngine.getInstance())
                        .isPreviewFullScreenMode(true)
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {

                            @Override
                            public void onPreviewDelete(int position) {
                                // Removing from the adapter's data means a later submit no longer
                                // sees the deleted image.
                                imageAdapter.remove(position);
                                imageAdapter.notifyItemRemoved(position);
                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                // Returns false for every long press, so no download happens from
                                // here.
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, imageAdapter.getData());
            }
        });

        //设置输入框Watcher
        limitText.setText("0/200");
        // Keeps the counter text as the current length over 200. For example, typing "hello" shows
        // 5/200; nothing in this watcher caps the input.
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                limitText.setText(s.length() + "/200");
            }
        });
    }

    private void loadFeedbackTypes() {
        // Copies the resource array into a list and passes it through the overridden s1, so
        // selectedMap exists before any row is bound.
        List<String> list = new ArrayList<>();
        String[] types = getResources().getStringArray(R.array.feedback_type);
        for (String type : types) {
            list.add(type);
        }
        typeAdapter.s1(list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            // -1 means no type row has been tapped yet.
            if (typeAdapter.getSelectedPosition() == -1) {
                ToastUtils.showShort("请选择反馈类型");
                return;
            }

            // Trimmed before checking. Blank input gets the empty-text toast, and " a " becomes
            // "a" of length 1, which fails the 2-character rule.
            String question = questionInput.getText().toString().trim();
            if (StringUtils.isEmpty(question)) {
                ToastUtils.showShort("请输入问题描述");
                return;
            } else if (question.length() < 2) {
                ToastUtils.showShort("问题描述，至少输入2个字");
                return;
            }

            // Contact is optional and may be sent as an empty string.
            String contact = contactInput.getText().toString().trim();

            List<LocalMedia> images = imageAdapter.getData();
            String type = typeAdapter.getItem(typeAdapter.getSelectedPosition());
            // The dialog stays up until showError or showSubmitSuccess dismisses it.
            showWaitDialog();
            if (CollectionUtils.isNotEmpty(images)) {
                // Only the first image is uploaded; on success the key returned by the uploader
                // becomes the media argument of sendFeedback.
                MediaUploader.getInstance().uploadMedia(this, images.get(0).getAvailablePath(), new MediaUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String key) {
                        sendFeedback(key, type, question, contact);
                    }

                    @Override
                    public void onError(String msg) {
                        // The error is moved to the UI thread before the dialog and toast are
                        // touched.
                        runOnUiThread(() -> showError(msg));
                    }

                    private void showError(String msg) {
                        dismissWaitDialog();
                        ToastUtils.showShort(msg);
                    }
                });
            } else {
                // Without an image, an empty string is sent as the media value.
                sendFeedback("", type, question, contact);
            }
        }
    }

    /**
     * Opens the gallery for images only, one pick at most, with no camera entry and with
     * compression applied.
     */
    private void openImagePicker() {
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setCompressEngine(new ImageCompressEngine())
                .setImageEngine(PictureImageEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Ignores an empty result or one arriving after the activity is gone.
                        // Otherwise it replaces the grid's data rather than appending, so the
                        // single slot holds the new pick.
                        if (ActivityUtils.isActivityAlive(getActivity()) && CollectionUtils.isNotEmpty(result)) {
                            imageAdapter.getData().clear();
                            imageAdapter.getData().addAll(result);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Arguments are reordered for TaskApi.feedback, which takes type, content, media and contact.
     * The call takes no callback, and success is shown after a fixed 400 ms.
     */
    private void sendFeedback(String media, String type, String content, String contact) {
        TaskApi.getInstance().feedback(type, content, media, contact);
        postDelayed(() -> showSubmitSuccess(), 400);
    }

    private void showSubmitSuccess() {
        dismissWaitDialog();
        ToastUtils.showShort("反馈成功，正加急处理中...");
        finish();
    }

    /**
     * Single-choice list of feedback types. selectedMap holds a selected flag per row, and
     * selectedPosition holds the currently chosen row.
     */
    public class FeedbackTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Created in s1 with the list size; convert reads it, so s1 must run before any binding.
         */
        private SparseBooleanArray selectedMap;

        private int selectedPosition = -1;

        public FeedbackTypeAdapter() {
            super(R.layout.item_question_feedback);
        }

        @Override
        public void s1(@Nullable List<String> list) {
            selectedMap = new SparseBooleanArray(list.size());
            super.s1(list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            // SparseBooleanArray.get returns false for absent keys, so rows never tapped render
            // unselected in grey.
            boolean isSelected = selectedMap.get(helper.getBindingAdapterPosition());
            helper.setText(R.id.tv_type, item)
                    .setTextColor(R.id.tv_type, ColorUtils.getColor(isSelected
                            ? R.color.white : R.color.color_999999));

            helper.getView(R.id.tv_type).setSelected(isSelected);
            // The position is read when the click happens, not at bind time, so it reflects the
            // row's current place.
            helper.itemView.setOnClickListener(v -> setSelectedPosition(helper.getBindingAdapterPosition()));
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Tapping the current row does nothing, so a choice can't be cleared. For example, with
         * row 2 selected, tapping row 5 marks 5 true, marks 2 false, refreshes row 2 and then all
         * rows, and stores 5.
         */
        public void setSelectedPosition(int position) {
            if (selectedPosition == position) {
                return;
            }

            selectedMap.put(position, true);
            if (selectedPosition > -1) {
                selectedMap.put(selectedPosition, false);
                notifyItemChanged(selectedPosition);
            }

            notifyDataSetChanged();
            selectedPosition = position;
        }
    }

    /**
     * The static methods below expose the activity's private fields and methods to code outside
     * this class.
     */
    public static GridImageAdapter getImageAdapter(FeedbackActivity activity) {
        return activity.imageAdapter;
    }

    public static PermissionRequester getPermissionHelper(FeedbackActivity activity) {
        return activity.permissionHelper;
    }

    public static void openImagePickerFor(FeedbackActivity activity) {
        activity.openImagePicker();
    }

    public static TextView getLimitText(FeedbackActivity activity) {
        return activity.limitText;
    }

    public static void submitFeedbackWithImage(FeedbackActivity activity, String key, String type, String question, String contact) {
        activity.sendFeedback(key, type, question, contact);
    }
}
