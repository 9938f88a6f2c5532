/*
 * Handles a store-review task deep link by showing a dialog with two choices. Going to the store
 * opens the market rating page for this app and at once submits the task named by the taskId query
 * parameter. When the server reports a non-zero balance, it posts an event and saves the new gold
 * total. Uploading first asks for storage permission through a lazily created PermissionRequester.
 * That request's callback opens a single-image picker, and a picked image only triggers an
 * under-review toast.
 */
package app.scheme.handler;

import android.net.Uri;

import app.common.MarketUtils;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model2.AddGoldEvent;
import app.model.GoldTable;
import app.moderation.PermissionRequester;
import app.prefs.AppPrefs;
import app.scheme.SchemeHandler;
import app.support.ImageCompressEngine;
import app.support.PictureImageEngine;
import app.ui.dialog.StoreGoodDialog;
import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.http.Result;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class GalleryTaskAction implements SchemeHandler {

    private Uri uri;
    /**
     * Created on the first upload tap and reused afterwards, so repeated taps share one requester.
     */
    private PermissionRequester permissionHelper;

    public GalleryTaskAction(Uri uri) {
        this.uri = uri;
    }

    // Lets the permission callback open the gallery from outside this class
    public static void triggerOpenGallery(GalleryTaskAction action) {
        action.openGallery();
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        new StoreGoodDialog.Builder(ActivityUtils.getTopActivity(), new StoreGoodDialog.Listener() {
            @Override
            public void onGoStore() {
                MarketUtils.getInstance().rateApp(ActivityUtils.getTopActivity(), AppUtils.getAppPackageName());
                // An absent URI or parameter sends an empty task id. The reward is submitted right
                // after the store page is launched, without waiting for the user to rate.
                String taskId = (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("taskId")) ? uri.getQueryParameter("taskId") : "";
                grantTaskReward(taskId);
            }

            @Override
            public void onUpload() {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionRequester();
                }
                // 申请存储权限
                permissionHelper.requestPermission(ActivityUtils.getTopActivity(), StringUtils.getString(R.string.apply_storage_permission_title), StringUtils.getString(R.string.apply_storage_permission_desc), new GalleryPermissionCallback(GalleryTaskAction.this));
            }

            public void openGalleryOnCancel() {
                triggerOpenGallery(GalleryTaskAction.this);
            }
        }).show();
    }

    private void openGallery() {
        // The picker allows one image, hides the camera entry and compresses the result; the
        // selection is not sent anywhere here, only a toast is shown.
        PictureSelector.create(ActivityUtils.getTopActivity())
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setCompressEngine(new ImageCompressEngine())
                .setImageEngine(PictureImageEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ToastUtils.showShort(StringUtils.getString(R.string.question_reviewing));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void grantTaskReward(String taskId) {
        TaskApi.getInstance().submitThirdTask(taskId, new g_2<String>() {
            @Override
            public void f(String stringSquarePos) {
                Result<GoldTable> result = JsonParser.parseResult(stringSquarePos, GoldTable.class);
                // A reward counts only when parsing succeeded, data is present and currentGold is
                // non-zero. The stored value is the returned balance, so currentGold 120 is saved
                // as 120.
                if (result.isOk() && result.data != null && result.data.currentGold != 0) {
                    EventBus.getDefault().post(new AddGoldEvent());
                    AppPrefs.setTaskRewardGoldNum(result.data.currentGold);
                }
            }

            // Submission errors are ignored, so the user gets no feedback on failure.
            @Override
            public void d(a_2 herror) {
            }
        });
    }
}
