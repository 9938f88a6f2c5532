/*
 * Holds the remotely fetched task configuration in a lazily created, process-wide singleton and
 * exposes it through getters. Each getter falls back to a fixed default when the config, its
 * section or the value is missing, and most numeric getters also fall back when the value is zero
 * or below. fetchTaskConfig downloads the config, decrypts it, stores the plain text in AppPrefs
 * and replaces the in-memory TaskConfig; until then the getters read the TaskConfig constructed
 * with the manager. Alongside this sit device-environment checks (debugger, emulator, root,
 * enabled accessibility services), signing material kept in AppPrefs and regenerated on a
 * background executor, and a once-a-day reset of per-day counters.
 */
package app.moderation;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import app.ads.InterstitialAdManager;
import app.common.CommonUtils;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.executor.AppExecutors;
import app.keyboard.config.TaskConfig;
import app.model.AppEnvInfo;
import app.prefs.AppPrefs;
import app.support.AppConfig;
import app.ui.dialog.UpdateDialog;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.l1;
import com.blankj.utilcode.util.Utils;
import c.g.a.c.n1;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.y1;

import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.utils.EncryptionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class TaskManager {

    private static final String TAG = "TaskService";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile TaskManager instance;
    /**
     * Cached by getMacAddress; stays null when the app exposes no signature, so that lookup
     * repeats on each call.
     */
    private String macAddress;
    /**
     * Replaced as a whole by setTaskConfig; the getters test it for null before reading any
     * section.
     */
    private TaskConfig taskConfig = new TaskConfig();
    /**
     * Filled lazily by getDeviceId and then reused for the rest of the process.
     */
    private String deviceId;
    /**
     * Computed once by getDeviceSignature, so later changes to the device environment are not
     * reflected in it.
     */
    private String deviceSignature;
    /**
     * Three minutes in milliseconds, used by getTreasureRemainingTime when no treasure period is
     * configured or the configured period is exactly zero.
     */
    private static final int DEFAULT_TREASURE_TIME = 180000;

    /**
     * Set through setSignInDialogShown and read through isSignInDialogShown; held only in memory,
     * so it starts false again after a process restart.
     */
    private boolean signInDialogShown = false;

    // 标记新人奖励弹窗是否已展示
    private boolean newUserRewardShown = false;

    private TaskManager() {
        // Private constructor
    }

    /**
     * True when a debugger is attached right now or the installed app carries the debuggable flag;
     * the bitmask isolates FLAG_DEBUGGABLE from the other application flags.
     */
    private boolean isDebugging() {
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) !=
                0;
    }

    // 检测当前设备是否为模拟器
    private boolean isEmulator() {
        // Returns true as soon as any one of these build-property tests matches; the brand and
        // device pair counts only when both start with the same prefix.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                    // Genymotion
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith(
                "generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Defaults to true when the config or its task section is absent, so refreshKeys regenerates
     * the keys on every call until a config with a task section has been loaded.
     */
    private boolean needsRefresh() {
        return taskConfig != null && taskConfig.task != null ? taskConfig.task.isRefresh : true;
    }

    /**
     * Probes a fixed list of su binary locations and returns on the first one that exists; any
     * exception during the probes ends in false rather than propagating.
     */
    private boolean isRooted() {
        try {
            String[] paths = {
                    "/data/local/su",
                    "/data/local/bin/su",
                    "/data/local/xbin/su",
                    "/system/xbin/su",
                    "/system/bin/su",
                    "/system/bin/.ext/su",
                    "/system/bin/failsafe/su",
                    "/system/sd/xbin/su",
                    "/system/usr/we-need-root/su",
                    "/sbin/su",
                    "/su/bin/su"
            };
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static with an explicit instance argument so the anonymous callback in fetchTaskConfig can
     * assign the field. It stores the reference itself, so later changes to the passed config show
     * through every getter, and the same object is returned.
     */
    public static TaskConfig setTaskConfig(TaskManager instance, TaskConfig config) {
        instance.taskConfig = config;
        return config;
    }

    /**
     * The first null test skips the lock on the common path; the second, made under the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public int getMaxRewardErrorCount() {
        int maxRewardErrorCount = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.maxRewardErrorCount : 0;
        // A missing ad section and a configured value of zero or below both give 10; for example
        // -1 becomes 10, while 3 stays 3.
        return maxRewardErrorCount <= 0 ? 10 : maxRewardErrorCount;
    }

    public String getStoredKey() {
        // Reads the value refreshKeys writes on its background thread, so right after a refresh is
        // triggered it may still return the previous value.
        return AppPrefs.getSignSufParam();
    }

    public String buildSign(String deviceId, String arrivedReward, String root, long showTime) {
        // Joins the prefix, the first list item, version code, deviceId, showTime, arrivedReward
        // and root; there is no separator between prefix and item. Example: version 12, deviceId
        // "d", showTime 5, reward "1", root "0" gives prefix + item + "_12_d_5_1_0".
        return AppPrefs.getSignPreParam() + CommonUtils.getFirstListItem() + "_" + AppConfig.getVersionCode() + "_" + deviceId + "_" + showTime + "_" + arrivedReward + "_" + root;
    }

    public boolean checkAutoToolPlugin(Context context) {
        // When the context is not a live activity, returns false without scanning or reporting
        // anything.
        if (!ActivityUtils.isActivityAlive(context)) {
            return false;
        }
        StringBuilder packageNamesBuilder = new StringBuilder();
        boolean hasAutoTool = false;
        String packageNames = taskConfig != null && taskConfig.plugin != null ? taskConfig.plugin.packageNames : "";
        // With no configured comma-separated package list, the scan is skipped entirely, and so is
        // the report below.
        if (StringUtils.isEmpty(packageNames)) {
            return false;
        }
        String[] packageList = packageNames.split(",");
        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Only services enabled with generic feedback are listed, so the scan sees nothing
            // else.
            List<AccessibilityServiceInfo> serviceList = mAccessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            for (AccessibilityServiceInfo serviceInfo : serviceList) {
                // Records every enabled service's package, whether or not it matches, for the
                // report after the loop; a trailing comma is left at the end.
                packageNamesBuilder.append(serviceInfo.getResolveInfo().serviceInfo.packageName).append(",");
                for (String packageName : packageList) {
                    // A service counts when its package equals the configured name or contains any
                    // listed substring; the substring tests run once for each configured name, so
                    // they flag a service even when no configured name matches it.
                    if (serviceInfo.getResolveInfo() != null && serviceInfo.getResolveInfo().serviceInfo != null &&
                            !TextUtils.isEmpty(serviceInfo.getResolveInfo().serviceInfo.packageName) &&
                            (serviceInfo.getResolveInfo().serviceInfo.packageName.equals(packageName) ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("autojs") ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("autoClick") ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("autoclick") ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("auto") ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("click") ||
                                    serviceInfo.getResolveInfo().serviceInfo.packageName.contains("autoclick"))) {
                        hasAutoTool = true;
                    }
                    // Also counts when the service id contains a configured name; the platform
                    // builds that id from the service's package and class name.
                    if (!TextUtils.isEmpty(serviceInfo.getId()) && serviceInfo.getId().contains(packageName)) {
                        hasAutoTool = true;
                    }
                }
            }
        } catch (Exception e) {
            // On failure the scan stops, but hasAutoTool keeps what was found so far and the
            // packages gathered so far are still reported.
            e.printStackTrace();
        }

        // Reports the whole list of enabled services to the server and to analytics whenever at
        // least one service was seen, whether or not any matched.
        if (!TextUtils.isEmpty(packageNamesBuilder.toString())) {
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put("userId", UserSession.getInstance().getUserId());
            eventData.put("plugin", packageNamesBuilder.toString());
            TaskApi.getInstance().reportPlugin(packageNamesBuilder.toString());
            MobclickAgent.onEvent(context, "plugin_package_names", eventData);
        }
        return hasAutoTool;
    }

    public int getShowInteractionAdInterval() {
        int showInteractionAdInterval = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showInteractionAdInterval : 0;
        // Falls back to 2 when the value is missing or zero or below.
        return showInteractionAdInterval <= 0 ? 2 : showInteractionAdInterval;
    }

    public int getShowRewardAdAnswerCount() {
        int showRewardAdAnswerCount = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showRewardAdAnswerCount : 0;
        // Falls back to 10 when the value is missing or zero or below.
        return showRewardAdAnswerCount <= 0 ? 10 : showRewardAdAnswerCount;
    }

    public boolean isFirstInstallTip() {
        return taskConfig != null && taskConfig.task != null ? taskConfig.task.isFirstInstallTip : true;
    }

    public boolean isForce() {
        return taskConfig != null && taskConfig.task != null ? taskConfig.task.isForce : false;
    }

    public boolean shouldLoadSplashAd() {
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.loadTTAndKSSplashAd : false;
    }

    public boolean isTreasureExpired() {
        // Expired only once the remaining time is strictly negative; at exactly zero the countdown
        // still counts as running.
        return getTreasureRemainingTime() < 0;
    }

    public boolean isHomeGoldDisabled() {
        // Fixed at false, which leaves isShowHomeTopGold to the config alone.
        return false;
    }

    public boolean isShowCarveUp() {
        return taskConfig != null && taskConfig.task != null ? taskConfig.task.showCarveUp : true;
    }

    public boolean isShowHomeBottomTaskIcon() {
        // Hidden on devices CommonUtils reports as unknown, whatever the config says.
        if (CommonUtils.isUnknownDevice()) {
            return false;
        }

        return taskConfig != null && taskConfig.task != null ? taskConfig.task.showHomeBottomTaskIcon : true;

    }

    public boolean isTestMode() {
        // Fixed at false; no configuration changes it.
        return false;
    }

    public boolean isShowHomeTopGold() {
        return !isHomeGoldDisabled() && taskConfig != null && taskConfig.task != null ? taskConfig.task.showHomeTopGold : false;
    }

    public boolean isHotLauncherInteractionAd() {
        // Needs both the config flag and CommonUtils.isQuietHour to be true; a missing ad section
        // gives false.
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.hotLauncherShowInteractionAd && CommonUtils.isQuietHour() : false;
    }

    public boolean isNewUserRewardShown() {
        return newUserRewardShown;
    }

    public boolean isSignInDialogShown() {
        return signInDialogShown;
    }

    // 获取是否展示dp短剧视频
    public boolean isShowDPVideo() {
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.isShowDPVideo : true;
    }

    /**
     * Asynchronous. finishable.onFinish runs on both failure and success, including when the
     * result is not ok or decrypts to empty; in those cases the current taskConfig is kept.
     * finishable may be null.
     */
    public void fetchTaskConfig(Finishable finishable) {
        TaskApi.getInstance().getAppConfig(new g_2<String>() {
            @Override
            public void d(a_2 error) {
                if (finishable != null) {
                    finishable.onFinish();
                }
            }

            @Override
            public void f(String config) {
                Result<String> result = JsonParser.parseResult(config, String.class);
                if (result.isOk()) {
                    String data = result.data;
                    // The config arrives encrypted inside the result's data and is decrypted
                    // before anything is stored.
                    data = PayUtils.decrypt(data);
                    if (!TextUtils.isEmpty(data)) {
                        // Stored before parsing, so text that later fails to parse is still
                        // persisted.
                        AppPrefs.setDtAppConfig(data);
                        if (AppConfig.isDebugMode()) {
                            y1.o("TaskService", data);
                        }
                        try {
                            // Setting the field through the static helper publishes the new config
                            // to every getter at once.
                            setTaskConfig(TaskManager.this, JsonParser.parseObject(
                                    data, TaskConfig.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unparseable text resets to a default TaskConfig instead of keeping
                            // the old one, so each getter falls back to its default.
                            setTaskConfig(TaskManager.this, new TaskConfig());
                        }
                    }
                }
                if (finishable != null) {
                    finishable.onFinish();
                }
            }
        });
    }

    public void resetDailyState() {
        long lastDayTime = AppPrefs.getDayOfTime();
        long nowTime = System.currentTimeMillis();
        // Compares the stored day timestamp with the current time; only the first call on a new
        // day stamps the day and clears the per-day state, and later calls that day do nothing.
        boolean isSameDay = CommonUtils.isSameDay(lastDayTime, nowTime);
        if (!isSameDay) {
            String userId = UserSession.getInstance().getUserId();
            // The new day is stamped before the resets, so an exception partway through leaves the
            // day marked as done.
            AppPrefs.setDayOfTime(nowTime, userId);
            AppPrefs.setDayPublishQuestion(false);
            AppPrefs.resetUpdateUserInfoCountForUser(userId);
            AppPrefs.resetTaskQuizAnswerCount();
            AppPrefs.resetTaskQuizInteractionInterval();
            AppPrefs.setTaskRedRainGuide(false);
            AppPrefs.resetTaskRedRainCount();
            AppPrefs.resetTaskRedRainInteractionInterval();
            // Each key is cleared one by one; a key not listed here keeps its flag from one day to
            // the next.
            AppPrefs.setEggDareRewardedForUser(0, false, userId);
            AppPrefs.setEggDareRewardedForUser(3, false, userId);
            AppPrefs.setEggDareRewardedForUser(5, false, userId);
            AppPrefs.setEggDareRewardedForUser(10, false, userId);
            AppPrefs.setActiveDegreeRewardedForUser(35, false, userId);
            AppPrefs.setActiveDegreeRewardedForUser(60, false, userId);
            AppPrefs.setActiveDegreeRewardedForUser(100, false, userId);
            AppPrefs.resetEggDareCompletedPerson();
            // Key 1 is the only watch-ad counter cleared here.
            AppPrefs.resetTaskWatchAdCountForUser(1, userId);
            AppPrefs.resetCraveUpGoldCount(userId);
            AppPrefs.setShowApplyAdPermission(false);
            AppPrefs.resetRewardErrorCount();
            AppPrefs.resetInteractionErrorCount();
            AppPrefs.resetAdLowEcpmCount();
        }
    }

    public boolean checkUpdate(Activity activity) {
        // Returns true only when the dialog was shown: privacy consent, a live activity and a
        // configured version strictly above the installed one are all required; for example,
        // configured 42 against installed 41 shows it, 41 against 41 does not.
        boolean isPrivacyAgreed = AppPrefs.isAgreePrivacyProtocol();
        if (!isPrivacyAgreed) {
            return false;
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        boolean isShowUpdate = false;
        if (taskConfig != null && taskConfig.update != null) {
            int versionCode = AppUtils.getAppVersionCode();
            if (taskConfig.update.version > versionCode) {
                showUpdateDialog(activity);
                isShowUpdate = true;
            }
        }
        return isShowUpdate;
    }

    public void refreshKeys() {
        String secret = AppPrefs.getSignPreParam();
        String salt = AppPrefs.getSignSufParam();
        // With no task section loaded this is true, so the regeneration below runs on every call.
        boolean shouldRefresh = needsRefresh();
        // Regenerates both signing parts in the background when either is empty or a refresh is
        // requested; a reader right after this call may still see the old values.
        if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(salt) || shouldRefresh) {
            AppExecutors.getExecutor().execute(() -> {
                // The prefix part is built from params signed with the first and third secret
                // keys, passed through n1.V before it is stored.
                AppPrefs.setSignPreParam(n1.V(AlipayAuthHelper.getInstance().buildSignedParams(AppConfig.getSecretKeyOne(), AppConfig.getSecretKeyThree())));
                String additional = AlipayAuthHelper.getInstance().getSignKey();
                // The suffix part is built from the sign key plus the second secret key and
                // written after the prefix, so for a moment a reader can see a new prefix with the
                // old suffix.
                AppPrefs.setSignSufParam(n1.V(EncryptionUtil.generateRandomSign(additional + AppConfig.getSecretKeyTwo())));
            });
        }
    }

    public boolean isCheckUsbConnect() {
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.checkUsbConnect : false;
    }

    public void setPublishKey(String key) {
        // Ignored when taskConfig is null; the next successful fetchTaskConfig replaces the
        // object, so this key is lost unless the new config carries one.
        if (taskConfig != null) {
            taskConfig.publishKey = key;
        }
    }

    public String getDeviceSignature() {
        // Built only on the first call or while the cached value is empty; root, emulator and
        // debug state are sampled at that moment.
        if (StringUtils.isEmpty(deviceSignature)) {
            AppEnvInfo info = new AppEnvInfo();
            info.appId = AppUtils.getAppPackageName();
            info.apkPath = AppUtils.getAppPath();
            info.versionCode = String.valueOf(AppUtils.getAppVersionCode());
            info.versionName = AppUtils.getAppVersionName();
            info.signMd5 = CommonUtils.getFirstListItem();
            info.apkMd5 = n1.V(info.apkPath);
            // The boolean from l1.F is stored as 1 or 0.
            info.usbEnable = l1.F() ? 1 : 0;
            info.isDebug = isDebugging();
            info.isEmulator = isEmulator();
            info.isRoot = isRooted();
            // The collected fields are serialised to JSON, then encrypted, and the result is
            // cached.
            deviceSignature = EncryptionUtil.generateBinaryEncrypt(JsonParser.toJson2(info));
        }
        return deviceSignature;
    }

    public void setNewUserRewardShown(boolean showNewUserRewardDialog) {
        this.newUserRewardShown = showNewUserRewardDialog;
    }

    public String getMacAddress() {
        // Built from the first signing certificate's SHA-1 with colons removed and letters
        // lowercased, e.g. "AB:CD" becomes "abcd"; returns null when no signature is available.
        if (StringUtils.isEmpty(macAddress)) {
            List<String> list = AppUtils.getAppSignaturesSHA1();
            if (CollectionUtils.isNotEmpty(list)) {
                String address = list.get(0);
                macAddress = address.replaceAll(":", "").toLowerCase();
            }
        }
        return macAddress;
    }

    public void setSignInDialogShown(boolean showSignInDialog) {
        this.signInDialogShown = showSignInDialog;
    }

    public String generateRandomCode() {
        // nextInt(90) yields 0 to 89, so results run from "100" to "1089" and differ in length:
        // three characters for 0 to 9, four for 10 to 89.
        return "10" + String.valueOf(
                new Random().nextInt(90));
    }

    public boolean shouldShowHomeBanner() {
        // Debug builds always show the banner.
        if (AppConfig.isDebugMode()) {
            return true;
        }
        // The threshold is 10 unless the config gives a positive count; the banner shows only once
        // the stored red-rain count is strictly greater, so with 10 the count must reach 11.
        int showRedRainCount = 10;
        if (taskConfig != null && taskConfig.ad != null) {
            if (taskConfig.ad.homeBannerAdCircleCount > 0) {
                showRedRainCount = taskConfig.ad.homeBannerAdCircleCount;
            }
        }
        int count = AppPrefs.getTaskRedRainCount();
        return count > showRedRainCount;
    }

    public int getComplianceTime() {
        int complianceTime = taskConfig != null && taskConfig.plugin != null ? taskConfig.plugin.complianceTime : 0;
        // Falls back to 30 minutes expressed in milliseconds, 1,800,000.
        return complianceTime <= 0 ? 30 * 60 * 1000 : complianceTime;
    }

    public boolean isShowRewardPermission() {
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showRewardPermission : false;
    }

    public int getDetailInfoInterval() {
        int detailInfoInterval = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.detailInfoInterval : 0;
        // Falls back to 3 when the value is missing or zero or below.
        return detailInfoInterval <= 0 ? 3 : detailInfoInterval;
    }

    public boolean isShowStoreGoodInfoAd() {
        // Defaults to true when the ad section is missing.
        return taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showStoreGoodInfoAd : true;
    }

    public int getDetailRewardInterval() {
        int detailRewardInterval = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.detailRewardInterval : 0;
        // Falls back to 4 when the value is missing or zero or below.
        return detailRewardInterval <= 0 ? 4 : detailRewardInterval;
    }

    public void showUpdateDialog(Activity activity) {
        // Repeats the consent check so callers that skip checkUpdate are held to it too.
        boolean isPrivacyAgreed = AppPrefs.isAgreePrivacyProtocol();
        if (!isPrivacyAgreed) {
            return;
        }
        if (taskConfig == null || taskConfig.update == null) {
            return;
        }

        TaskConfig.UpdateConfig updateConfig = taskConfig.update;
        // Marks the interstitial manager as showing before the dialog opens and clears the mark on
        // dismiss, so that manager sees a dialog on screen for as long as the update dialog is up.
        InterstitialAdManager.getInstance().setShowing(true);
        new UpdateDialog.Builder(activity)
                .setSubTitle(updateConfig.subTitle)
                .setForceUpdate(updateConfig.forceEnable)
                .setContent(updateConfig.content)
                .setDownloadUrl(updateConfig.downUrl)
                .setFileMd5(updateConfig.md5)
                .addOnDismissListener(dialog -> InterstitialAdManager.getInstance().setShowing(false))
                .show();
    }

    public String getDeviceId() {
        if (StringUtils.isEmpty(deviceId)) {
            // Fetched from l1.z and reused; an empty result is fetched again on the next call.
            deviceId = l1.z();
        }
        return deviceId;
    }

    public int getMaxInteractionErrorCount() {
        int maxInteractionErrorCount = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.maxInteractionErrorCount : 0;
        // Falls back to 10 when the value is missing or zero or below.
        return maxInteractionErrorCount <= 0 ? 10 : maxInteractionErrorCount;
    }

    public int getLowCount() {
        int lowCount = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.lowCount : 0;
        // Falls back to 2 when the value is missing or zero or below.
        return lowCount <= 0 ? 2 : lowCount;
    }

    public int getLowEcpm() {
        int lowEcpm = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.lowEcpm : 0;
        // Falls back to 200 when the value is missing or zero or below.
        return lowEcpm <= 0 ? 200 : lowEcpm;
    }

    public String formatTime(int time) {
        return CommonUtils.formatTimeShort(time);
    }

    public long getTreasureRemainingTime() {
        long lastOpenTime = AppPrefs.getTaskOpenTreasureLastTime();
        // Counts down from the last treasure opening: with the 180000 ms default and an opening
        // 60000 ms ago, it returns 120000, and it turns negative once the period has passed.
        long elapsedTime = System.currentTimeMillis() - lastOpenTime;
        long defTime = taskConfig != null && taskConfig.task != null ? taskConfig.task.openTreasureTime : DEFAULT_TREASURE_TIME;
        // Only exactly zero falls back; any other configured value, including a negative one, is
        // used as given.
        if (defTime == 0) {
            defTime = DEFAULT_TREASURE_TIME;
        }
        return defTime - elapsedTime;
    }

    public int getPixelCount() {
        int pixelCount = taskConfig != null && taskConfig.plugin != null ? taskConfig.plugin.pixelCount : 0;
        // Falls back to 50 when the value is missing or zero or below.
        return pixelCount <= 0 ? 50 : pixelCount;
    }

    public String getUserKey() {
        // The same prefix and first-list-item pair that opens buildSign, without the
        // underscore-joined tail.
        return AppPrefs.getSignPreParam() + CommonUtils.getFirstListItem();
    }

    public int getRewardAdDialogInterval() {
        int showRewardAdDialogInterval = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showRewardAdDialogInterval : 0;
        return showRewardAdDialogInterval <= 0 ? 5 : showRewardAdDialogInterval;
    }

    public String getPublishKey() {
        // Returns the field as stored; the empty string appears only when taskConfig itself is
        // null.
        return taskConfig != null ? taskConfig.publishKey : "";
    }

    public String getTrimmedKey() {
        String key = AppPrefs.getRandomKey();
        // Keys longer than two characters lose their first and last character, e.g. "abcd" gives
        // "bc"; keys of zero to two characters come back unchanged.
        if (key.length() > 2) {
            return key.substring(1, key.length()-1);
        }
        return key;
    }

    public int getRedRainRewardAdInterval() {
        int taskRedRainRewardAdInterval = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.showRedRainRewardAdInterval : 0;
        // Falls back to 3 when the value is missing or zero or below.
        return taskRedRainRewardAdInterval <= 0 ? 3 : taskRedRainRewardAdInterval;
    }

    public int getReloadInteractionInterval() {
        int reloadInteractionIntervalTime = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.reloadInteractionIntervalTime : 0;
        // Falls back to 65 minutes, 3,900,000 ms.
        return reloadInteractionIntervalTime <= 0 ? 65 * 60 * 1000 : reloadInteractionIntervalTime;
    }

    public int getReloadRewardInterval() {
        int reloadRewardIntervalTime = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.reloadRewardIntervalTime : 0;
        // Falls back to 60 minutes, 3,600,000 ms.
        return reloadRewardIntervalTime <= 0 ? 60 * 60 * 1000 : reloadRewardIntervalTime;
    }

    public int getRequestAdBannerTime() {
        int requestAdBannerTime = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.requestAdBannerTime : 0;
        // Falls back to 120,000 ms, two minutes.
        return requestAdBannerTime <= 0 ? 120 * 1000 : requestAdBannerTime;
    }

    public long getRequestAdInterval() {
        int requestAdIntervalTime = taskConfig != null && taskConfig.ad != null ? taskConfig.ad.requestAdIntervalTime : 0;
        // Falls back to 30,000 ms; the int is widened to long on return.
        return requestAdIntervalTime <= 0 ? 30000 : requestAdIntervalTime;
    }
}
