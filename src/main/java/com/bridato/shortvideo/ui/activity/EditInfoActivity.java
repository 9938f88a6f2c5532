/*
 * Profile-editing screen: initData fills the form from the logged-in session user, and each tapped
 * row opens the gallery, a dialog or the intro editor, which update the views and the province,
 * city and birthday fields. The title-bar action c checks the nickname, then uploads a newly
 * picked avatar through MediaUploader unless its key is already cached. It then hands off to
 * submitProfile, which runs text moderation before sending the update through TaskApi and finishes
 * on success. Requests carry the activity's uuid so onDestroy can cancel them.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.glide.GlideUtils;
import app.model.UserInfo;
import app.moderation.MediaUploader;
import app.moderation.PermissionRequester;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.support.ImageCompressEngine;
import app.support.PictureImageEngine;
import app.ui.dialog.AddressDialog;
import app.ui.dialog.DateDialog;
import app.ui.dialog.ListDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.widget.bar.TitleBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EditInfoActivity extends AppActivity implements BaseActivity.OnActivityCallback {

    /**
     * Display labels for sex, used in the list dialog and the sex view; submitProfile turns the
     * view text back into "0" for MALE and "1" for anything else.
     */
    private static final String MALE = "\u7537"; // 男
    private static final String FEMALE = "\u5973"; // 女

    private AppCompatTextView introView;
    private TextView cityView;
    private TextView birthdayView;
    private EditText nameInput;
    private TextView inviteCodeView;
    private TextView sexView;
    private AppCompatImageView avatarView;

    /**
     * Local path of the picked image; while empty, saving sends no avatar.
     */
    private String avatarPath;
    /**
     * Resource key from the last successful upload of avatarPath, so a second save after a
     * rejected or failed update reuses it instead of uploading again; a new pick resets it to "".
     */
    private String uploadedAvatarKey = "";

    /**
     * District is stored by updateAddress, but submitProfile sends only province and city.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Either the user's stored birthday string or an epoch-millisecond string set by the date
     * dialog; submitProfile sends it unchanged.
     */
    private String birthday = "";

    private PermissionRequester permissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initView() {
        introView = findViewById(R.id.tv_intro);
        cityView = findViewById(R.id.tv_city);
        birthdayView = findViewById(R.id.tv_birthday);
        avatarView = findViewById(R.id.improve_iv_header);
        nameInput = findViewById(R.id.et_name);
        inviteCodeView = findViewById(R.id.tv_invite_code);
        sexView = findViewById(R.id.tv_sex);
        setOnClickListener(R.id.rl_header,
                R.id.ll_name,
                R.id.ll_code,
                R.id.ll_intro,
                R.id.ll_sex,
                R.id.ll_birthday,
                R.id.ll_city);
        permissionHelper = new PermissionRequester();
    }

    @Override
    public void initData() {
        // Leaves the screen before any user field is read when nobody is logged in.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtils.showShort(StringUtils.getString(R.string.please_login));
            finish();
            return;
        }
        UserInfo user = UserSession.getInstance().getUser();
        loadAvatar(user.userAvatar);
        nameInput.setText(user.userName);
        inviteCodeView.setText(user.inviteCode);
        String introduction = user.introduction;
        introView.setText(introduction == null ? "" : introduction);
        // Sex 0 shows MALE, and every other value, such as 1 or 2, shows FEMALE.
        sexView.setText(user.sex == 0 ? MALE : FEMALE);
        if (!TextUtils.isEmpty(user.birthday)) {
            // The stored string is parsed by TimeUtils.string2Date with its default pattern and
            // shown as year, month and day, e.g. 1990年05月03日.
            birthdayView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(TimeUtils.string2Date(user.birthday)));
        }
        cityView.setText(user.province + user.city);
        // Copying the stored values means an untouched form resubmits the same birthday, province
        // and city.
        birthday = user.birthday;
        province = user.province;
        city = user.city;
    }

    private void pickAvatarFromGallery() {
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setCompressEngine(new ImageCompressEngine())
                .setImageEngine(PictureImageEngine.create())
                .isDisplayCamera(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The gallery may return after the activity is gone, or with no selection;
                        // both cases change nothing.
                        if (!ActivityUtils.isActivityAlive(getActivity()) || !CollectionUtils.isNotEmpty(result)) {
                            return;
                        }
                        // 单选时只取第一张。
                        LocalMedia localMedia = result.get(0);
                        String picturePath = localMedia.getAvailablePath();
                        // Clearing the cached key forces c to upload this new image rather than
                        // reuse the previous upload.
                        uploadedAvatarKey = "";
                        avatarPath = picturePath;
                        loadAvatar(avatarPath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Other registered ids, such as ll_name and ll_code, match no branch and do nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_header) {
            onClickHeader();
        } else if (viewId == R.id.ll_intro) {
            onClickIntro();
        } else if (viewId == R.id.ll_sex) {
            onClickSex();
        } else if (viewId == R.id.ll_birthday) {
            onClickBirthday();
        } else if (viewId == R.id.ll_city) {
            onClickCity();
        }
    }

    /**
     * The gallery opens only through the callback, after storage permission is handled by the
     * requester.
     */
    private void onClickHeader() {
        permissionHelper.requestPermission(this,
                StringUtils.getString(R.string.apply_storage_permission_title),
                StringUtils.getString(R.string.apply_storage_permission_desc),
                this::pickAvatarFromGallery);
    }

    /**
     * The current intro goes out as "content" and comes back through onActivityResult.
     */
    private void onClickIntro() {
        Intent intent = new Intent(getContext(), EditIntroActivity.class);
        intent.putExtra("content", introView.getText().toString());
        startActivityForResult(intent, this);
    }

    /**
     * Choosing an item only changes the sex view; submitProfile reads the choice back from its
     * text.
     */
    private void onClickSex() {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(MALE);
        dataList.add(FEMALE);
        new ListDialog.Builder(this)
                .setList(dataList)
                .setListener(new ListDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String item) {
                        sexView.setText(item);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void onClickBirthday() {
        new DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setDate(new Date().getTime())
                .setListener(new DateDialog.OnDateSelectedListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.YEAR, year);
                        // The dialog's month is 1-based while Calendar's is 0-based: May arrives
                        // as 5 and is set as 4. The time of day stays at the current time.
                        selectedDate.set(Calendar.MONTH, month - 1);
                        selectedDate.set(Calendar.DAY_OF_MONTH, day);
                        // A future date is refused and the previous birthday is kept.
                        if (selectedDate.getTimeInMillis() > new Date().getTime()) {
                            ToastUtils.showShort(R.string.correct_date_tip);
                            return;
                        }
                        // The birthday is held as epoch milliseconds in a decimal string. initData
                        // keeps the user's, and this dialog replaces it.
                        birthday = selectedDate.getTime().getTime() + "";
                        birthdayView
                                .setText(new SimpleDateFormat("yyyy年MM月dd日").format(selectedDate.getTime()));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * The dialog starts on the stored province and city; its result goes to updateAddress.
     */
    private void onClickCity() {
        new AddressDialog.Builder(this)
                .setProvince(province)
                .setCity(city)
                .setListener(this::updateAddress)
                .show();
    }

    /**
     * Save action: a trimmed nickname shorter than two characters is refused, e.g. " a " becomes
     * "a".
     */
    @Override
    public void c(TitleBar titleBar) {
        String nickname = nameInput.getText().toString().trim();
        if (nickname == null || nickname.length() < 2) {
            ToastUtils.showShort(R.string.nickname_less_than_2_char);
            return;
        }
        // Every path below dismisses this dialog: upload error, moderation reject or error, and
        // the update's response.
        showWaitDialog();
        if (!TextUtils.isEmpty(avatarPath)) {
            // The picked image was already uploaded on an earlier attempt, so its key is submitted
            // directly.
            if (!StringUtils.isEmpty(uploadedAvatarKey)) {
                submitProfile(uploadedAvatarKey);
                return;
            }
            MediaUploader.getInstance().uploadMedia(this, avatarPath, new MediaUploader.UploadCallback() {
                @Override
                public void onSuccess(String resourceKey) {
                    // Caching the key lets a retry skip the upload if moderation or the update
                    // fails.
                    uploadedAvatarKey = resourceKey;
                    submitProfile(resourceKey);
                }

                @Override
                public void onError(String errorMessage) {
                    // The error is moved to the UI thread before the dialog and toast are touched.
                    runOnUiThread(() -> showError(errorMessage));
                }

                private void showError(String errorMessage) {
                    dismissWaitDialog();
                    ToastUtils.showShort(errorMessage);
                }
            });
            return;
        }
        // No new avatar: the empty string makes submitProfile leave out userAvatar, so the server
        // keeps the current one.
        submitProfile("");
    }

    /**
     * Loads a remote URL or local file path into avatarView through GlideUtils, with the
     * placeholder drawable passed to two of the chain's calls.
     */
    private void loadAvatar(String path) {
        GlideUtils
                .withContext(getContext())
                .load(path)
                .j()
                .x0(R.drawable.avatar_placeholder_ic)
                .y(R.drawable.avatar_placeholder_ic)
                .l1(avatarView);
    }

    /**
     * The fields change only when the joined region differs from the shown text: "A"+"B"+"C" gives
     * "ABC". initData shows province and city without district, so a first pick that includes a
     * district usually counts as a change.
     */
    public void updateAddress(BaseDialog dialog, String resolvedProvince, String resolvedCity, String resolvedDistrict) {
        String region = resolvedProvince + resolvedCity + resolvedDistrict;
        if (!cityView.getText().equals(region)) {
            province = resolvedProvince;
            city = resolvedCity;
            district = resolvedDistrict;
            cityView.setText(region);
        }
    }

    /**
     * avatarUrl is the uploaded resource key, or "" to leave the avatar out.
     */
    private void submitProfile(String avatarUrl) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("userAvatar", avatarUrl);
        }
        String nickname = nameInput.getText().toString().trim();
        params.put("userName", nickname);
        String introduction = introView.getText().toString().trim();
        params.put("introduction", introduction);
        // Any sex text other than MALE, including an empty one, is sent as "1".
        params.put("sex", MALE.equals(sexView.getText().toString().trim()) ? "0" : "1");
        params.put("birthday", birthday);
        params.put("province", province);
        params.put("city", city);
        // Nickname and intro are joined with "&" into one moderation check, and the update is sent
        // only when it passes.
        MediaUploader.getInstance().moderateTextAsync(nickname + "&" + introduction, new MediaUploader.ModerationCallback() {
            @Override
            public void onPass() {
                // Tagging the request with uuid lets onDestroy cancel it.
                TaskApi.getInstance().updateUser(uuid, params, new g_2<String>() {
                    @Override
                    public void d(a_2 httpError) {
                        dismissWaitDialog();
                        ToastUtils.showShort(StringUtils.getString(R.string.please_try_again));
                    }

                    @Override
                    public void f(String res) {
                        dismissWaitDialog();
                        // A reply with isOk saves and closes the screen; any other reply shows the
                        // server's message and keeps the form open.
                        Result<String> result = JsonParser.parseResult(res, String.class);
                        if (result.isOk()) {
                            ToastUtils.showShort(R.string.save_success);
                            // Increments a saved count of profile updates.
                            AppPrefs.incrementUpdateUserInfoCount();
                            finish();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                });
            }

            @Override
            public void onReject() {
                dismissWaitDialog();
                ToastUtils.showShort(R.string.name_intro_sensitive_word_tip);
            }

            @Override
            public void onError() {
                dismissWaitDialog();
                ToastUtils.showShort(StringUtils.getString(R.string.please_try_again));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this screen's outstanding TaskApi requests so their callbacks do not run after
        // it is destroyed.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
        // Only result code 2 with a "content" extra updates the intro, and a null string becomes
        // empty; any other result leaves it as it was.
        if (resultCode == 2 && data != null && data.hasExtra("content")) {
            String introduction = data.getStringExtra("content");
            introView.setText(introduction == null ? "" : introduction);
        }
    }
}
