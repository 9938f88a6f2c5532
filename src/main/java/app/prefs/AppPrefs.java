/*
 * Persists app settings, task counters, flags and cached JSON in SharedPreferences through
 * SPUtils. Everything uses the default store except the sign prefix parameter, which lives in the
 * SIGN_SP store. Many keys append the current UserSession user id, so the same logical value is
 * kept separately per user; the others are global to the device. Counters are read, incremented
 * and written back in two calls. The ForUser methods and those taking a userId let callers write
 * or reset a named user's entry rather than the current user's. The key strings at the bottom are
 * the stored names, so each getter and setter must build an identical key.
 */
package app.prefs;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import app.net.json.JsonParser;
import app.moderation.UserSession;
import app.keyboard.config.TaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppPrefs {
    public static String getDtAppConfig() {
        // When unset, this returns a newly constructed TaskConfig serialized to JSON rather
        // than null.
        return SPUtils.getInstance().getString(DT_APP_CONFIG, JsonParser.toJson2(new TaskConfig()));
    }

    public static void setDayPublishQuestion(boolean isPublish) {
        SPUtils.getInstance().put(DAY_PUBLISH_QUESTION, isPublish);
    }

    /**
     * Per-user counter keyed as TASK_CRAVE_UP_GOLD_<userId>, for example TASK_CRAVE_UP_GOLD_42 for
     * user 42, defaulting to 0. incrementCraveUpGoldCount and resetCraveUpGoldCount build the same
     * key.
     */
    public static int getCraveUpGoldCount() {
        String key = TASK_CRAVE_UP_GOLD + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getInt(key, 0);
    }

    public static void setFirstUpdate(boolean isShow) {
        SPUtils.getInstance().put(FIRST_UPDATE, isShow);
    }

    public static String getCategoryListJson() {
        return SPUtils.getInstance().getString(CATEGORY_LIST_JSON);
    }

    public static void setKeyTime(long time) {
        SPUtils.getInstance().put(KEY_TIME_V2, time);
    }

    /**
     * No default is passed here, so a missing entry yields SPUtils' own int default of -1 rather
     * than 0. The value is written by setDayOfMonth, which takes the user id explicitly, and is
     * only found if that id equals the current session's id.
     */
    public static int getDayOfMonth() {
        String key = DAY_OF_MONTH + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getInt(key);
    }

    public static void setPublishKey(String key) {
        // The third argument makes SPUtils commit synchronously instead of applying in the
        // background, so the value is on disk when this returns. setRandomKey, setSimpleKey,
        // setUserInfo and setAgreePrivacyProtocol do the same.
        SPUtils.getInstance().put(PUBLISH_KEY_V2, key, true);
    }

    /**
     * Per-user timestamp read with a default of 0. It pairs with setDayOfTime, which writes under
     * an explicitly passed user id.
     */
    public static long getDayOfTime() {
        String key = DAY_OF_TIME + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getLong(key, 0);
    }

    public static void setRandomKey(String key) {
        SPUtils.getInstance().put(RANDOM_KEY_V2, key, true);
    }

    /**
     * Every call grows and stores the count, so reading it has a side effect. Each call adds a
     * random step from 6 to 25. When the key is absent SPUtils returns -1, and a base from 288
     * plus the step up to 387 plus the step is seeded first. Example: with step 10 and seed draw
     * 50, the base is 50 + 10 + 288 = 348; adding 10 stores and returns 358, and a later call with
     * step 7 returns 365.
     */
    public static int getEggDareCompletedPerson() {
        int i = new Random().nextInt(20) + 6;
        int p = SPUtils.getInstance().getInt(EGG_DARE_COMPLETED_PERSON);
        if (p == -1) {
            p = new Random().nextInt(100) + i + 288;
        }
        p += i;
        SPUtils.getInstance().put(EGG_DARE_COMPLETED_PERSON, p);
        return p;
    }

    public static void setShowApplyAdPermission(boolean isShow) {
        SPUtils.getInstance().put(SHOW_APPLY_AD_PERMISSION, isShow);
    }

    public static int getInteractionErrorCount() {
        return SPUtils.getInstance().getInt(INTERACTION_ERROR_COUNT, 0);
    }

    public static void setShowApplyPhoneStatePermission(boolean isShow) {
        SPUtils.getInstance().put(SHOW_APPLY_PHONE_STATE_PERMISSION, isShow);
    }

    public static long getInteractionErrorLastTime() {
        return SPUtils.getInstance().getLong(INTERACTION_ERROR_LAST_TIME, 0L);
    }

    public static void setTaskShowDpRedRainTab(boolean isShow) {
        SPUtils.getInstance().put(TASK_SHOW_DP_RED_RAIN_TAB, isShow);
    }

    public static long getKeyTime() {
        return SPUtils.getInstance().getLong(KEY_TIME_V2, 0);
    }

    public static void setShowMineTabRedPoint(String tabId, boolean isShow) {
        // Unlike the other per-user keys, the user id comes first here:
        // <userId>_SHOW_MINE_TAB_RED_POINT_<tabId>. isShowMineTabRedPoint builds the same order
        // and defaults to false.
        SPUtils.getInstance().put(UserSession.getInstance().getUserId() + "_" + SHOW_MINE_TAB_RED_POINT + "_" + tabId, isShow);
    }

    public static String getPublishKey() {
        return SPUtils.getInstance().getString(PUBLISH_KEY_V2);
    }

    public static void setShowPublishQuestionGuide(boolean isShow) {
        SPUtils.getInstance().put(IS_SHOW_PUBLISH_QUESTION_GUIDE, isShow);
    }

    public static String getRandomKey() {
        return SPUtils.getInstance().getString(RANDOM_KEY_V2, "");
    }

    public static void setTaskRedRainGuide(boolean isShow) {
        SPUtils.getInstance().put(TASK_RED_RAIN_GUIDE, isShow);
    }

    public static int getRewardErrorCount() {
        return SPUtils.getInstance().getInt(REWARD_ERROR_COUNT, 0);
    }

    public static void setSignPreParam(String pre) {
        // Stored in the separate SIGN_SP preference file, and getSignPreParam reads from that same
        // file. The suffix pair below uses the default store. Moving only one side of a pair to
        // another store would make its getter fall back to its default.
        SPUtils.getInstance(SIGN_SP).put(SIGN_PRE_PARAM_V3, pre);
    }

    public static long getRewardErrorLastTime() {
        return SPUtils.getInstance().getLong(REWARD_ERROR_LAST_TIME, 0L);
    }

    public static void setSignSufParam(String suf) {
        SPUtils.getInstance().put(SIGN_SUF_PARAM_V3, suf);
    }

    public static List<String> getSearchHistory() {
        // A missing or empty entry yields a new empty ArrayList instead of being parsed; otherwise
        // the stored JSON array is parsed into strings.
        String historyJson = SPUtils.getInstance().getString(SEARCH_HISTORY_RECORD);
        if (TextUtils.isEmpty(historyJson)) {
            return new ArrayList<>();
        }
        return JsonParser.parseList(historyJson, String.class);
    }

    public static void setSimpleKey(String key) {
        SPUtils.getInstance().put(SIMPLE_KEY_V2, key, true);
    }

    public static String getSignPreParam() {
        return SPUtils.getInstance(SIGN_SP).getString(SIGN_PRE_PARAM_V3, "");
    }

    public static void setStatisticsExtraParams(int index) {
        SPUtils.getInstance().put(STATISTICS_EXTRA_PARAMS, index);
    }

    public static String getSignSufParam() {
        return SPUtils.getInstance().getString(SIGN_SUF_PARAM_V3, "");
    }

    public static void setPersonalAdShow(boolean isOpen) {
        SPUtils.getInstance().put(SETTING_PERSONAL_AD_SHOW, isOpen);
    }

    public static String getSimpleKey() {
        return SPUtils.getInstance().getString(SIMPLE_KEY_V2, "");
    }

    public static void setNotifySwitch(boolean isOpen) {
        SPUtils.getInstance().put(SETTING_NOTIFY_SWITCH, isOpen);
    }

    public static int getStatisticsExtraParams() {
        return SPUtils.getInstance().getInt(STATISTICS_EXTRA_PARAMS, 0);
    }

    public static void setPersonalPushSwitch(boolean isOpen) {
        SPUtils.getInstance().put(SETTING_PERSONAL_PUSH_SWITCH, isOpen);
    }

    public static long getTaskOpenTreasureLastTime() {
        return SPUtils.getInstance().getLong(TASK_OPEN_TREASURE_LAST_TIME, 0);
    }

    public static void setTaskOpenTreasureLastTime(long time) {
        SPUtils.getInstance().put(TASK_OPEN_TREASURE_LAST_TIME, time);
    }

    public static int getTaskQuizAnswerCount() {
        return SPUtils.getInstance().getInt(TASK_QUIZ_ANSWER_COUNT, 0);
    }

    /**
     * Global rather than per user, like the quiz, red-rain and low-eCPM values.
     */
    public static void setTaskRewardGoldNum(int gold) {
        SPUtils.getInstance().put(TASK_REWARD_GOLD_NUM, gold);
    }

    public static int getTaskQuizInteractionInterval() {
        return SPUtils.getInstance().getInt(TASK_QUIZ_INTERACTION_INTERVAL, 0);
    }

    public static void setTaskStoreGoodComment(boolean isGood) {
        SPUtils.getInstance().put(TASK_STORE_GOOD_COMMENT, isGood);
    }

    public static int getTaskRedRainCount() {
        return SPUtils.getInstance().getInt(TASK_RED_RAIN_COUNT, 0);
    }

    public static int getTaskRedRainInteractionInterval() {
        return SPUtils.getInstance().getInt(TASK_RED_RAIN_INTERACTION_INTERVAL, 0);
    }

    public static int getTaskRewardGoldNum() {
        return SPUtils.getInstance().getInt(TASK_REWARD_GOLD_NUM, 0);
    }

    /**
     * Per-task, per-user counter keyed as TASK_WATCH_AD_COUNT_<taskId>_<userId>; for example, task
     * 3 for user 42 gives TASK_WATCH_AD_COUNT_3_42.
     */
    public static int getTaskWatchAdCount(int taskId) {
        String key = TASK_WATCH_AD_COUNT + "_" + taskId + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getInt(key, 0);
    }

    public static int getUpdateUserInfoCount() {
        String key = UPDATE_USER_INFO_COUNT + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getInt(key, 0);
    }

    /**
     * This counter is device-wide rather than per user, and resetAdLowEcpmCount sets it back to 0.
     */
    public static void incrementAdLowEcpmCount() {
        int count = SPUtils.getInstance().getInt(AD_LOW_ECPM_COUNT, 0) + 1;
        SPUtils.getInstance().put(AD_LOW_ECPM_COUNT, count);
    }

    public static String getUserInfo() {
        return SPUtils.getInstance().getString(USER_INFO);
    }

    public static void incrementCraveUpGoldCount() {
        String key = TASK_CRAVE_UP_GOLD + "_" + UserSession.getInstance().getUserId();
        int count = SPUtils.getInstance().getInt(key, 0) + 1;
        SPUtils.getInstance().put(key, count);
    }

    public static boolean isAgreePrivacyProtocol() {
        return SPUtils.getInstance().getBoolean(IS_AGREE_PRIVACY_PROTOCOL, false);
    }

    /**
     * This also stores the current time in milliseconds as the last error time.
     * resetInteractionErrorCount zeroes only the count and leaves that timestamp in place.
     */
    public static void incrementInteractionErrorCount() {
        int count = SPUtils.getInstance().getInt(INTERACTION_ERROR_COUNT, 0) + 1;
        SPUtils.getInstance().put(INTERACTION_ERROR_COUNT, count);
        SPUtils.getInstance().put(INTERACTION_ERROR_LAST_TIME, System.currentTimeMillis());
    }

    /**
     * An absent key reads as false, so a degree counts as rewarded only after
     * setActiveDegreeRewarded has written true for this user.
     */
    public static boolean isActiveDegreeRewarded(int degree) {
        String key = ACTIVE_DEGREE_REWARD + "_" + degree + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getBoolean(key);
    }

    /**
     * Same pattern as the interaction counter: the count and the timestamp are written together,
     * and resetRewardErrorCount clears only the count.
     */
    public static void incrementRewardErrorCount() {
        int count = SPUtils.getInstance().getInt(REWARD_ERROR_COUNT, 0) + 1;
        SPUtils.getInstance().put(REWARD_ERROR_COUNT, count);
        SPUtils.getInstance().put(REWARD_ERROR_LAST_TIME, System.currentTimeMillis());
    }

    /**
     * Keyed by minute and user as EGG_DARE_REWARD_<minute>_<userId>, and read as false when
     * absent.
     */
    public static boolean isEggDareRewarded(int minute) {
        String key = EGG_DARE_REWARD + "_" + minute + "_" + UserSession.getInstance().getUserId();
        return SPUtils.getInstance().getBoolean(key);
    }

    /**
     * Keeps at most ten distinct keywords, newest first, and ignores null or empty input. The
     * keyword is removed before being inserted at index 0, so a repeat moves to the front instead
     * of appearing twice: history [a, b, c] plus b becomes [b, a, c]. When an eleventh entry
     * arrives, subList cuts off the oldest before the list is serialized back.
     */
    public static void addSearchHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            List<String> searchHistories = getSearchHistory();
            searchHistories.remove(keyword);
            searchHistories.add(0, keyword);

            if (searchHistories.size() > 10) {
                searchHistories = searchHistories.subList(0, 10);
            }
            SPUtils.getInstance().put(SEARCH_HISTORY_RECORD, JsonParser.toJson2(searchHistories));
        }
    }

    public static boolean isDayPublishQuestion() {
        return SPUtils.getInstance().getBoolean(DAY_PUBLISH_QUESTION, false);
    }

    /**
     * Global counter built on its getter, so a missing key starts from 0 and the first increment
     * stores 1. The quiz interval and red-rain counters below work the same way.
     */
    public static void incrementTaskQuizAnswerCount() {
        int count = getTaskQuizAnswerCount() + 1;
        SPUtils.getInstance().put(TASK_QUIZ_ANSWER_COUNT, count);
    }

    /**
     * Reads as true when never written, as do isPersonalAdShow, isNotifySwitch and
     * isPersonalPushSwitch; every other boolean read here falls back to false.
     */
    public static boolean isFirstUpdate() {
        return SPUtils.getInstance().getBoolean(FIRST_UPDATE, true);
    }

    public static void incrementTaskQuizInteractionInterval() {
        int count = getTaskQuizInteractionInterval() + 1;
        SPUtils.getInstance().put(TASK_QUIZ_INTERACTION_INTERVAL, count);
    }

    public static boolean isShowApplyAdPermission() {
        return SPUtils.getInstance().getBoolean(SHOW_APPLY_AD_PERMISSION, false);
    }

    public static void incrementTaskRedRainCount() {
        int count = getTaskRedRainCount() + 1;
        SPUtils.getInstance().put(TASK_RED_RAIN_COUNT, count);
    }

    public static boolean isShowApplyPhoneStatePermission() {
        return SPUtils.getInstance().getBoolean(SHOW_APPLY_PHONE_STATE_PERMISSION, false);
    }

    public static void incrementTaskRedRainInteractionInterval() {
        int count = getTaskRedRainInteractionInterval() + 1;
        SPUtils.getInstance().put(TASK_RED_RAIN_INTERACTION_INTERVAL, count);
    }

    public static boolean isTaskShowDpRedRainTab() {
        return SPUtils.getInstance().getBoolean(TASK_SHOW_DP_RED_RAIN_TAB, false);
    }

    public static void incrementTaskWatchAdCount(int taskId) {
        String key = TASK_WATCH_AD_COUNT + "_" + taskId + "_" + UserSession.getInstance().getUserId();
        int count = SPUtils.getInstance().getInt(key, 0) + 1;
        SPUtils.getInstance().put(key, count);
    }

    public static boolean isShowMineTabRedPoint(String tabId) {
        return SPUtils.getInstance().getBoolean(UserSession.getInstance().getUserId() + "_" + SHOW_MINE_TAB_RED_POINT + "_" + tabId, false);
    }

    public static void incrementUpdateUserInfoCount() {
        String key = UPDATE_USER_INFO_COUNT + "_" + UserSession.getInstance().getUserId();
        int count = SPUtils.getInstance().getInt(key, 0) + 1;
        SPUtils.getInstance().put(key, count);
    }

    public static boolean isShowPublishQuestionGuide() {
        return SPUtils.getInstance().getBoolean(IS_SHOW_PUBLISH_QUESTION_GUIDE, false);
    }

    public static void clearSearchHistory() {
        SPUtils.getInstance().remove(SEARCH_HISTORY_RECORD);
    }

    public static boolean isTaskRedRainGuide() {
        return SPUtils.getInstance().getBoolean(TASK_RED_RAIN_GUIDE, false);
    }

    public static void resetAdLowEcpmCount() {
        SPUtils.getInstance().put(AD_LOW_ECPM_COUNT, 0);
    }

    public static boolean isPersonalAdShow() {
        return SPUtils.getInstance().getBoolean(SETTING_PERSONAL_AD_SHOW, true);
    }

    /**
     * Takes the user id explicitly, so it can zero the counter of a user other than the one in the
     * current session.
     */
    public static void resetCraveUpGoldCount(String userId) {
        String key = TASK_CRAVE_UP_GOLD + "_" + userId;
        SPUtils.getInstance().put(key, 0);
    }

    public static boolean isNotifySwitch() {
        return SPUtils.getInstance().getBoolean(SETTING_NOTIFY_SWITCH, true);
    }

    public static void resetEggDareCompletedPerson() {
        // Reseeds the count to a random value from 288 to 387. That value is never -1, so the next
        // getEggDareCompletedPerson call skips its seeding branch and only adds its step.
        int p = new Random().nextInt(100) + 288;
        SPUtils.getInstance().put(EGG_DARE_COMPLETED_PERSON, p);
    }

    public static boolean isPersonalPushSwitch() {
        return SPUtils.getInstance().getBoolean(SETTING_PERSONAL_PUSH_SWITCH, true);
    }

    public static void resetInteractionErrorCount() {
        SPUtils.getInstance().put(INTERACTION_ERROR_COUNT, 0);
    }

    public static boolean isTaskStoreGoodComment() {
        return SPUtils.getInstance().getBoolean(TASK_STORE_GOOD_COMMENT, false);
    }

    public static void resetRewardErrorCount() {
        SPUtils.getInstance().put(REWARD_ERROR_COUNT, 0);
    }

    public static void setUserInfo(String userJson) {
        // A null JSON string is ignored, leaving the previous user info in place; any non-null
        // value is committed synchronously.
        if (userJson != null) {
            SPUtils.getInstance().put(USER_INFO, userJson, true);
        }
    }

    public static void resetTaskQuizAnswerCount() {
        SPUtils.getInstance().put(TASK_QUIZ_ANSWER_COUNT, 0);
    }

    public static void setAgreePrivacyProtocol(boolean isAgree) {
        SPUtils.getInstance().put(IS_AGREE_PRIVACY_PROTOCOL, isAgree, true);
    }

    public static void resetTaskQuizInteractionInterval() {
        SPUtils.getInstance().put(TASK_QUIZ_INTERACTION_INTERVAL, 0);
    }

    public static void setDtAppConfig(String config) {
        SPUtils.getInstance().put(DT_APP_CONFIG, config);
    }

    public static void resetTaskRedRainCount() {
        SPUtils.getInstance().put(TASK_RED_RAIN_COUNT, 0);
    }

    public static void setCategoryListJson(String json) {
        SPUtils.getInstance().put(CATEGORY_LIST_JSON, json);
    }

    public static void resetTaskRedRainInteractionInterval() {
        SPUtils.getInstance().put(TASK_RED_RAIN_INTERACTION_INTERVAL, 0);
    }

    /**
     * Writes under the current session's user id; setActiveDegreeRewardedForUser is the variant
     * for a given id. Both build ACTIVE_DEGREE_REWARD_<degree>_<userId>, as the getter does.
     */
    public static void setActiveDegreeRewarded(int degree, boolean isCompleted) {
        setActiveDegreeRewardedForUser(degree, isCompleted, UserSession.getInstance().getUserId());
    }

    public static void resetTaskWatchAdCount(int taskId) {
        resetTaskWatchAdCountForUser(taskId, UserSession.getInstance().getUserId());
    }

    public static void setActiveDegreeRewardedForUser(int degree, boolean isCompleted, String userId) {
        String key = ACTIVE_DEGREE_REWARD + "_" + degree + "_" + userId;
        SPUtils.getInstance().put(key, isCompleted);
    }

    public static void resetTaskWatchAdCountForUser(int taskId, String userId) {
        String key = TASK_WATCH_AD_COUNT + "_" + taskId + "_" + userId;
        SPUtils.getInstance().put(key, 0);
    }

    public static void setEggDareRewarded(int minute, boolean isCompleted) {
        setEggDareRewardedForUser(minute, isCompleted, UserSession.getInstance().getUserId());
    }

    public static void resetUpdateUserInfoCount() {
        resetUpdateUserInfoCountForUser(UserSession.getInstance().getUserId());
    }

    public static void setEggDareRewardedForUser(int minute, boolean isCompleted, String userId) {
        String key = EGG_DARE_REWARD + "_" + minute + "_" + userId;
        SPUtils.getInstance().put(key, isCompleted);
    }

    public static void resetUpdateUserInfoCountForUser(String userId) {
        String key = UPDATE_USER_INFO_COUNT + "_" + userId;
        SPUtils.getInstance().put(key, 0);
    }

    /**
     * The id is passed in, while getDayOfMonth reads with the session's id, so the value is only
     * visible when both are the same user.
     */
    public static void setDayOfMonth(int day, String userId) {
        String key = DAY_OF_MONTH + "_" + userId;
        SPUtils.getInstance().put(key, day);
    }

    public static int getAdLowEcpmCount() {
        return SPUtils.getInstance().getInt(AD_LOW_ECPM_COUNT, 0);
    }

    public static void setDayOfTime(long time, String userId) {
        String key = DAY_OF_TIME + "_" + userId;
        SPUtils.getInstance().put(key, time);
    }

    /**
     * These string values are the names stored on disk. Changing one leaves existing data under
     * the old name, where no getter reads it.
     */
    public static final String USER_INFO = "USER_INFO";//用户信息
    private static final String IS_AGREE_PRIVACY_PROTOCOL = "IS_AGREE_PRIVACY_PROTOCOL";
    private static final String SEARCH_HISTORY_RECORD = "SEARCH_HISTORY_RECORD";//搜索历史

    private static final String SHOW_APPLY_AD_PERMISSION = "SHOW_APPLY_AD_PERMISSION";
    private static final String SHOW_APPLY_PHONE_STATE_PERMISSION = "SHOW_APPLY_PHONE_STATE_PERMISSION";//电话权限

    private static final String SHOW_MINE_TAB_RED_POINT = "SHOW_MINE_TAB_RED_POINT";//显示个人中心Item红点

    private static final String APP_SIGN_MD5 = "APP_SIGN_MD5";//应用签名

    private static final String SETTING_NOTIFY_SWITCH = "SETTING_NOTIFY_SWITCH";
    private static final String SETTING_PERSONAL_PUSH_SWITCH = "SETTING_PERSONAL_PUSH_SWITCH";
    private static final String SETTING_PERSONAL_AD_SHOW = "SETTING_PERSONAL_AD_SHOW";
    private static final String DT_APP_CONFIG = "DT_APP_CONFIG";
    private static final String CATEGORY_LIST_JSON = "CATEGORY_LIST_JSON";

    private static final String DAY_OF_MONTH = "DAY_OF_MONTH";
    private static final String DAY_PUBLISH_QUESTION = "DAY_PUBLISH_QUESTION";
    private static final String IS_SHOW_PUBLISH_QUESTION_GUIDE = "IS_SHOW_PUBLISH_QUESTION_GUIDE";

    private static final String UPDATE_USER_INFO_COUNT = "UPDATE_USER_INFO_COUNT";
    private static final String TASK_OPEN_TREASURE_LAST_TIME = "TASK_OPEN_TREASURE_LAST_TIME";
    private static final String TASK_QUIZ_ANSWER_COUNT = "TASK_QUIZ_ANSWER_COUNT";//记录答题数量
    private static final String TASK_QUIZ_INTERACTION_INTERVAL = "TASK_QUIZ_INTERACTION_INTERVAL";
    private static final String TASK_RED_RAIN_COUNT = "TASK_RED_RAIN_COUNT";
    private static final String TASK_RED_RAIN_INTERACTION_INTERVAL = "TASK_RED_RAIN_INTERACTION_INTERVAL";
    private static final String TASK_STORE_GOOD_COMMENT = "TASK_STORE_GOOD_COMMENT";
    private static final String TASK_RED_RAIN_GUIDE = "TASK_RED_RAIN_GUIDE";
    private static final String EGG_DARE_REWARD = "EGG_DARE_REWARD";
    private static final String ACTIVE_DEGREE_REWARD = "ACTIVE_DEGREE_REWARD";
    private static final String EGG_DARE_COMPLETED_PERSON = "EGG_DARE_COMPLETED_PERSON";
    private static final String TASK_WATCH_AD_COUNT = "TASK_WATCH_AD_COUNT";
    private static final String TASK_SHOW_DP_RED_RAIN_TAB = "TASK_SHOW_DP_RED_RAIN_TAB";
    private static final String TASK_REWARD_GOLD_NUM = "TASK_REWARD_GOLD_NUM";//任务奖励金币数量
    public static final String TASK_CRAVE_UP_GOLD = "TASK_CRAVE_UP_GOLD";

    /**
     * Name of the separate preference file, used only for the sign prefix parameter.
     */
    private static final String SIGN_SP = "SIGN_SP";
    public static final String SIGN_PRE_PARAM_V3 = "SIGN_PRE_PARAM_V3";

    public static final String SIGN_SUF_PARAM_V3 = "SIGN_SUF_PARAM_V3";

    public static final String FIRST_UPDATE = "FIRST_UPDATE";

    public static final String REWARD_ERROR_COUNT = "REWARD_ERROR_COUNT";
    public static final String REWARD_ERROR_LAST_TIME = "REWARD_ERROR_LAST_TIME";
    public static final String INTERACTION_ERROR_COUNT = "INTERACTION_ERROR_COUNT";
    public static final String INTERACTION_ERROR_LAST_TIME = "INTERACTION_ERROR_LAST_TIME";


    private static final String DAY_OF_TIME = "DAY_OF_TIME";

    private static final String KEY_TIME_V2 = "KEY_TIME_V2";
    private static final String PUBLISH_KEY_V2 = "PUBLISH_KEY_V2";
    private static final String RANDOM_KEY_V2 = "RANDOM_KEY_V2";
    private static final String SIMPLE_KEY_V2 = "SIMPLE_KEY_V2";
    private static final String STATISTICS_EXTRA_PARAMS = "STATISTICS_EXTRA_PARAMS";//统计参数

    private static final String DEVICE_ID = "DEVICE_ID";

    private static final String AD_LOW_ECPM_COUNT = "AD_LOW_ECPM_COUNT";

}
