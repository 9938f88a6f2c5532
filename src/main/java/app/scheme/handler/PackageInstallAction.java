/*
 * Handles an app-install task deep link. It reads packageName, copy, taskId and yyb from the query
 * and copies any copy text to the clipboard. If the named app is installed, it launches it and
 * submits the task for a gold reward when a taskId is given. If the app is missing, it sends the
 * user to a market page instead, using yyb to choose between the detail page and the rating page.
 */
package app.scheme.handler;

import android.net.Uri;
import android.text.TextUtils;

import app.common.MarketUtils;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model2.AddGoldEvent;
import app.model.GoldTable;
import app.prefs.AppPrefs;
import app.scheme.SchemeHandler;
import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import org.greenrobot.eventbus.EventBus;

import com.bridato.shortvideo.http.Result;

public class PackageInstallAction implements SchemeHandler {

    private Uri uri;

    public PackageInstallAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        String packageName = "", copy = "", taskId = "";
        // The detail page is the default; only a present yyb value other than 1 switches to the
        // rating page.
        boolean yy = true;
        if (uri != null && uri.getQueryParameterNames() != null) {
            if (this.uri.getQueryParameterNames().contains("packageName")) {
                packageName = this.uri.getQueryParameter("packageName");
            }
            if (this.uri.getQueryParameterNames().contains("copy")) {
                copy = this.uri.getQueryParameter("copy");
            }
            if (this.uri.getQueryParameterNames().contains("taskId")) {
                taskId = this.uri.getQueryParameter("taskId");
            }
            if (this.uri.getQueryParameterNames().contains("yyb")) {
                // 1代表应用宝
                yy = this.uri.getQueryParameter("yyb").equals("1") ? true : false;
            }
        }
        // The clipboard copy happens even when no package name is given.
        if (!TextUtils.isEmpty(copy)) {
            ClipboardUtils.copyText(copy);
        }

        if (!TextUtils.isEmpty(packageName)) {
            if (AppUtils.isAppInstalled(packageName)) {
                // 已经安装了
                AppUtils.launchApp(packageName);
                // The reward is claimed only when the app was already installed; the market branch
                // never submits the task.
                if (!TextUtils.isEmpty(taskId)) {
                    grantTaskReward(taskId);
                }
            } else {
                // Both market pages need an activity to start from, so nothing opens when none is
                // on top.
                if (ActivityUtils.getTopActivity() != null) {
                    if (yy) {
                        MarketUtils.getInstance().openAppDetailPage(ActivityUtils.getTopActivity(), packageName);
                    } else {
                        MarketUtils.getInstance().rateApp(ActivityUtils.getTopActivity(), packageName);
                    }
                }
            }
        }
    }

    private void grantTaskReward(String taskId) {
        TaskApi.getInstance().submitThirdTask(taskId, new g_2<String>() {
            @Override
            public void f(String stringSquarePos) {
                Result<GoldTable> result = JsonParser.parseResult(stringSquarePos, GoldTable.class);
                // A successful response with non-zero currentGold posts AddGoldEvent and stores
                // that balance; failures reaching d are dropped.
                if (result.isOk() && result.data != null && result.data.currentGold != 0) {
                    EventBus.getDefault().post(new AddGoldEvent());
                    AppPrefs.setTaskRewardGoldNum(result.data.currentGold);
                }
            }

            @Override
            public void d(a_2 herror) {
            }
        });
    }
}
