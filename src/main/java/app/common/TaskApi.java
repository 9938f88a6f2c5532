/*
 * Wraps one set of paths such as /task/..., /question/..., /user/... and /aliPay/... behind one
 * shared object: most methods start a chain on c.a0.a.b_2 with a path, add the call's fields, and
 * then either return an Observable<String> for the caller to subscribe to or hand over a caller's
 * callback. In the callback case the returned Disposable is usually stored in pendingRequests
 * under a caller-chosen tag, so that cancelPendingRequests(tag) can later drop every call made
 * with that tag. Reward and answer submissions go first through withKeys and findKeys. These
 * supply a key set, either from AppPrefs when it was saved on the same day or freshly fetched from
 * /task/getPublishKeyV2. Inside that key callback each submission builds a signed JSON payload
 * from TaskManager, UserSession and EncryptionUtil values and encrypts it with the publish key
 * before sending. Report calls ignore both outcomes and are not tracked.
 */
package app.common;

import app.net.json.JsonParser;
import app.common.security.cipher.AesUtil;
import app.model.KeyEntity;
import app.moderation.PayUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.support.AppConfig;
import app.ui.contract.ActionCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.AppUtils;
import c.g.a.c.f4;
import c.g.a.c.l1;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;

import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.utils.EncryptionUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Built only by SingletonHolder; because the constructor is private, every caller of getInstance
 * shares the same pendingRequests list.
 */
public class TaskApi {

    /**
     * Tag and Disposable pairs for tracked calls. Entries are added by the tracked methods, some
     * from inside key callbacks, and leave the list only through cancelPendingRequests. Several
     * entries may share one tag, and nothing checks the tag when an entry is added.
     */
    private List<PendingRequest> pendingRequests = new ArrayList<>();

    /**
     * Encrypts body with AES under the key that AesUtil.toKey derives from keys. If either AesUtil
     * call throws, the stack trace is printed and the body is encrypted by PayUtils.encrypt
     * instead. The caller therefore never sees the AES exception and still gets a string to send.
     */
    private String encrypt(String keys, String body) {
        try {
            return AesUtil.encrypt(AesUtil.toKey(keys), body);
        } catch (Exception e) {
            e.printStackTrace();
            return PayUtils.encrypt(body);
        }
    }

    /**
     * The holder class is initialised by the JVM on first use, so the instance is created once and
     * lazily, without any locking here.
     */
    public static TaskApi getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * key获取
     */
    private void requestKeys(c.a0.a.f.a_2<String> httpCallback) {
        // Used only by findKeys. The Disposable is not kept, so this fetch cannot be dropped by
        // cancelPendingRequests; its result or failure goes straight to the callback findKeys
        // supplies.
        c.a0.a.b_2.m("/task/getPublishKeyV2").U(httpCallback);
    }

    /**
     * Shared sink for reportStartPage and reportStatus. Each of those fills one of the two fields
     * with its encrypted JSON and leaves the other blank. The Disposable is discarded, so a report
     * cannot be cancelled by tag.
     */
    private void reportAppStatistics(String startPage, String adInfo) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/appStatistics")
                .C("startPage", startPage)
                .C("adInfo", adInfo))
                .m0(new c.a0.a.f.g_2<String>() {

                    // A failed report is dropped; nothing retries it.
                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    // The reply body is not read.
                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * Not recorded in pendingRequests, so no tag can cancel it; both result and failure go only to
     * httpCallback.
     */
    public void getAppConfig(c.a0.a.f.a_2<String> httpCallback) {
        ((c.a0.a.l.f_2) c.a0.a.b_2.m("/task/getAppConfig").q(3000L)).U(httpCallback);
    }

    /**
     * Reports which start page was shown. The page type and the current time, formatted by
     * TimeUtils.date2String with its default pattern, are serialised to JSON. The JSON is
     * encrypted with generateBinaryEncrypt before reportAppStatistics sees it, and it is sent in
     * the startPage slot.
     */
    public void reportStartPage(String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", type);
        hashMap.put("time", TimeUtils.date2String(new Date()));
        hashMap.put("", f4.f().d());
        String encryptBinaryEncrypt = EncryptionUtil.generateBinaryEncrypt(JsonParser.toJson2(hashMap));
        reportAppStatistics(encryptBinaryEncrypt, "");
    }

    /**
     * 签到
     */
    public void signIn(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        // Tracked under uuid; a later cancelPendingRequests(uuid) drops this call together with
        // any other call made under the same tag.
        Disposable disposable = c.a0.a.b_2
                .H("/task/signIn")
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Callback form of the same path that getCategoryList returns as an Observable.
     */
    public void fetchCategoryList(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/question/getCategoryList")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Sends the withdrawal as one encrypted field. The map is serialised to JSON and encrypted
     * with PayUtils.encrypt rather than with the publish key, so this call needs no findKeys round
     * trip. It is tracked under sha, while uuid travels inside the payload.
     */
    public void withdraw(int gold, int way, String uuid, String sha, String md5, c.a0.a.f.a_2<String> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Concatenation turns the ints into decimal strings; for example, gold 500 becomes "500"
        // and way 2 becomes "2".
        hashMap.put("gold", "" + gold);
        hashMap.put("wayType", "" + way);
        hashMap.put("uuid", uuid);
        hashMap.put("", md5);
        String content = JsonParser.toJson2(hashMap);
        content = PayUtils.encrypt(content);

        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/withdrawMoney")
                .C("encrypt", content))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(sha, disposable));
    }

    /**
     * Sends nothing until withKeys supplies keys. The Disposable is added only once the key
     * callback has run, so a cancelPendingRequests(tag) issued before that moment finds nothing to
     * cancel. If no keys can be had, the error reaches httpCallback.d and no answer is sent.
     */
    public void submitAnswer(final String title, final String contents, final String tag, final c.a0.a.f.a_2<String> httpCallback) {
        withKeys(new ActionCallback() {
            @Override
            public void onShare(String publishKey, String randomKey, String simpleKey) {
                // One timestamp feeds both the time field and the uuid, so the two always agree;
                // for example, time 1000 and user id 42 give uuid "1000_42".
                final String key_time = String.valueOf(System.currentTimeMillis());

                final String key_phone = UserSession.getInstance().getUserId();

                final String key_uuid = key_time + "_" + UserSession.getInstance().getUserId();

                // A fresh code for each submission. It goes into the sign and into the payload, so
                // both carry the same value.
                String key_token = TaskManager.getInstance().generateRandomCode();

                String access_key = TaskManager.getInstance().getUserKey();
                String access_value = TaskManager.getInstance().getTrimmedKey();
                String key_salt = TaskManager.getInstance().getStoredKey();
                // The stored key is kept encoded. It is decoded here and then appended to the
                // trimmed key, and the combined string becomes the last argument of
                // generateGoldSign.
                key_salt = EncryptionUtil.generateBinaryDecrypt(key_salt);
                access_value = access_value + key_salt;
                // Sign inputs in order: app context, user key, token, user id, uuid, time and the
                // combined value. The payload below carries the same token, uuid and time that
                // were signed.
                String signKey = EncryptionUtil.generateGoldSign(Utils.getApp(), access_key, key_token, key_phone, key_uuid, key_time, access_value);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("questionId", title);
                hashMap.put("answer", contents);
                hashMap.put("time", key_time);
                hashMap.put("sign", signKey);
                hashMap.put("uuid", key_uuid);
                hashMap.put("", key_token);
                // Here the debug flag comes from AppUtils.isAppDebug, while submitDoubleReward
                // reads AppConfig.isDebug instead.
                hashMap.put("debug", AppUtils.isAppDebug() ? "1" : "0");
                String toJson = JsonParser.toJson2(hashMap);
                // Encrypted with the publish key passed to onShare. That key may be freshly
                // fetched or the stored one that findKeys fell back to.
                Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/submitAnswerV2")
                        .C("encrypt", encrypt(publishKey, toJson)))
                        .m0(httpCallback);
                pendingRequests.add(new PendingRequest(tag, disposable));
            }

            @Override
            public void onResult(c.a0.a.h.a_2 error) {
                // Reached from findKeys only when there is no stored publish key to fall back on.
                // The null check allows callers to pass no callback.
                if (httpCallback != null) {
                    httpCallback.d(error);
                }
            }
        });
    }

    /**
     * Keyed, signed and encrypted the same way as submitAnswer and tracked under tag. It adds
     * device id, root flag, display time and the arrivedReward flag to the payload.
     */
    public void submitDoubleReward(final String uuid, final String rewardParam, final String tag, final boolean arrivedReward,
                                   final long startTime, final c.a0.a.f.a_2<String> httpCallback) {
        withKeys(new ActionCallback() {
            @Override
            public void onShare(String publishKey, String randomKey, String simpleKey) {
                String key_deviceId = TaskManager.getInstance().getDeviceId();
                String key_reward = CommonUtils.encryptWithKey(simpleKey, arrivedReward ? "" : "");
                String key_root = CommonUtils.isRooted() ? "1" : "0";
                // Milliseconds since startTime; for example, a startTime 2000 ms before now gives
                // "2000". A startTime later than now makes the value negative, and it is sent as
                // it is.
                long displayTime = System.currentTimeMillis() - startTime;
                String key_phone = UserSession.getInstance().getUserId();
                String key_time = String.valueOf(new Date().getTime());
                // buildSign combines device id, the reward string, the root flag and the display
                // time. Its result becomes the first sign input after the salt is appended.
                String key_rewardKey = TaskManager.getInstance().buildSign(key_deviceId, key_reward, key_root, displayTime);
                String access_value = TaskManager.getInstance().getTrimmedKey();
                // Unlike submitAnswer, here the decoded stored key is appended to the reward key,
                // and the trimmed key goes into the sign unchanged.
                String key_salt = EncryptionUtil.generateBinaryDecrypt(TaskManager.getInstance().getStoredKey());
                // rewardParam, the caller's uuid and the current time are signed, and the same
                // three values are placed in the payload below.
                String signKey = EncryptionUtil.generateGoldSign(Utils.getApp(), key_rewardKey + key_salt, rewardParam, key_phone, uuid, key_time, access_value);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uuid", uuid);
                hashMap.put("", rewardParam);
                hashMap.put("time", key_time);
                hashMap.put("sign", signKey);
                hashMap.put("debug", AppConfig.isDebug() ? "1" : "0");
                // Read from TaskManager, not from the publishKey argument of onShare.
                hashMap.put("app_sign", TaskManager.getInstance().getPublishKey());
                hashMap.put("root", key_root);
                hashMap.put("deviceId", key_deviceId);
                hashMap.put("arrivedReward", !arrivedReward ? "0" : "1");
                // Sent in milliseconds as a decimal string.
                hashMap.put("displayTime", String.valueOf(displayTime));
                hashMap.put("appInfo", TaskManager.getInstance().getDeviceSignature());
                String toJson = JsonParser.toJson2(hashMap);
                // Same encryption step as submitAnswer. Tracking under tag happens only after the
                // keys have arrived.
                Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/submitDoubleRewardV4")
                        .C("encrypt", encrypt(publishKey, toJson)))
                        .m0(httpCallback);
                pendingRequests.add(new PendingRequest(tag, disposable));
            }

            @Override
            public void onResult(c.a0.a.h.a_2 error) {
                if (httpCallback != null) {
                    httpCallback.d(error);
                }
            }
        });
    }

    /**
     * Not tracked; subscribing and disposing are up to the caller. Nothing happens until the
     * Observable is used.
     */
    public Observable<String> getCategoryList() {
        return c.a0.a.b_2.m("/question/getCategoryList").S(String.class);
    }

    /**
     * Page numbers go as decimal strings; this method does not check their range.
     */
    public Observable<String> getCollectQuestionList(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getCollectQuestionList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Untracked Observable with no parameters.
     */
    public Observable<String> getExamCategoryList() {
        return c.a0.a.b_2.m("/question/getExamCategoryList").S(String.class);
    }

    /**
     * The caller supplies questionId and pageNum; the page size is not sent.
     */
    public Observable<String> getCommentList(final String questionId, int pageNum) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getCommentList")
                .C("pageNum", pageNum + ""))
                .C("questionId", questionId))
                .S(String.class);
    }

    /**
     * Only the invite code is encrypted, using PayUtils.encrypt, and the call is tracked under
     * uuid.
     */
    public void submitInviteCode(String uuid, String inviteCode, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/submitInviteCode")
                .C("inviteCode", PayUtils.encrypt(inviteCode)))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * json is passed to c0 unchanged, and this method does no serialising of its own. Tracked
     * under uuid.
     */
    public void submitStudyAnswer(String json, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/submitStudyAnswer")
                .c0(json))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under sha. taskId and uuid are sent as plain fields, unlike withdraw, which encrypts
     * its fields.
     */
    public void submitTask(String taskId, String uuid, String sha, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/submitTask")
                .C("taskId", taskId)
                .C("uuid", uuid))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(sha, disposable));
    }

    /**
     * Delegates to fetchQuestionListByCategoryId, so the call is tracked under uuid.
     */
    public void getRandomQuestionList(String categoryId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        // page size is picked at random from these values
        int nextInt = new Random().nextInt(6);
        // nextInt(6) yields 0 to 5, one index for each entry, so the size is one of six even
        // numbers from 10 to 20; for example, index 3 picks 16. Seed is fixed at 0 and pageNum at
        // 1, so each call asks for the first page.
        fetchQuestionListByCategoryId(categoryId, 0, 1, (new int[]{10, 12, 14, 16, 18, 20})[nextInt], uuid, httpCallback);
    }

    /**
     * Untracked, so cancelPendingRequests cannot stop it, but the outcome still reaches
     * httpCallback.
     */
    public void submitThirdTask(String taskId, c.a0.a.f.a_2<String> httpCallback) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/submitThirdTask")
                .C("taskId", taskId))
                .m0(httpCallback);
    }

    /**
     * Sends uuid, encrypted with the publish key, once keys are available. The result, the failure
     * and any key error are all ignored, and nothing is tracked.
     */
    public void submitUuid(final String uuid) {
        withKeys(new ActionCallback() {
            @Override
            public void onShare(String publishKey, String randomKey, String simpleKey) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uuid", uuid);
                ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/submitUUIDV2")
                        .C("encrypt", encrypt(publishKey, JsonParser.toJson2(hashMap))))
                        .m0(new c.a0.a.f.g_2<String>() {

                            @Override
                            public void d(c.a0.a.h.a_2 throwable) {
                            }

                            @Override
                            public void f(String result) {
                            }
                        });
            }

            // A key failure ends silently, and no request is made.
            @Override
            public void onResult(c.a0.a.h.a_2 error) {
            }
        });
    }

    /**
     * Callback form with no parameters, tracked under uuid.
     */
    public void getFloatReward(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/task/getFloatReward")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * params is serialised to JSON and passed to c0 as one body, so the caller chooses every field
     * name.
     */
    public void updateUser(String uuid, HashMap<String, String> params, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/updateUser")
                .c0(JsonParser.toJson2(params)))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked paged Observable; both numbers go as strings.
     */
    public Observable<String> getFollowUserList(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/user/getFollowUserList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked under uuid with no parameters.
     */
    public void getHotWordsList(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/question/getHotWordsList")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Entry point for keyed calls: TaskManager.isForce decides whether findKeys must ignore the
     * stored keys and fetch new ones.
     */
    public void withKeys(ActionCallback actionCallback) {
        boolean isForceUpdate = TaskManager.getInstance().isForce();
        findKeys(isForceUpdate, actionCallback);
    }

    /**
     * Uses the stored keys when they were fetched today and are complete, otherwise requests new ones.
     */
    public void findKeys(final boolean forceUpdate, final ActionCallback actionCallback) {
        // Captured before the fetch and saved as the key time on success. The next day check
        // therefore uses the moment the fetch began, not the moment it ended.
        final long key_time = System.currentTimeMillis();

        // The stored values are read once, up front. The callback below captures these locals, so
        // its fallbacks use the keys as they were at call time, not any keys written in the
        // meantime.
        String publishKey = AppPrefs.getPublishKey();

        String randomKey = AppPrefs.getRandomKey();

        String simpleKey = AppPrefs.getSimpleKey();

        // All five conditions must hold for the stored path. A key set saved on an earlier day,
        // any empty key, or a forced update each leads to a fetch.
        if (CommonUtils.isSameDay(AppPrefs.getKeyTime(), key_time)
                && !forceUpdate
                && !StringUtils.isEmpty(publishKey)
                && !StringUtils.isEmpty(randomKey)
                && !StringUtils.isEmpty(simpleKey)) {
            // A null callback is allowed; the keys are then read but nothing uses them.
            if (actionCallback != null) {
                actionCallback.onShare(publishKey, randomKey, simpleKey);
            }

        } else {
            requestKeys(new c.a0.a.f.g_2<String>() {

                @Override
                public void d(c.a0.a.h.a_2 throwable) {
                    // On failure the stored publish key alone decides the outcome. If it is
                    // present, the caller proceeds with the stored set even when randomKey or
                    // simpleKey is empty or the set is from an earlier day.
                    if (!StringUtils.isEmpty(publishKey)) {
                        if (actionCallback != null) {
                            actionCallback.onShare(publishKey, randomKey, simpleKey);
                        }
                    } else {
                        // With no stored key and a null error nothing is called, so the caller
                        // receives neither onShare nor onResult.
                        if (actionCallback != null && throwable != null) {
                            actionCallback.onResult(throwable);
                        }
                    }
                }

                @Override
                public void f(String key) {
                    // The reply must report success and carry data. Otherwise control goes to the
                    // else branch, which routes it through d.
                    Result<String> result = JsonParser.parseResult(key, String.class);
                    if (result.isOk() && result.data != null) {
                        String key1 = result.data;
                        // The data arrives encoded and has to go through generateBinaryDecrypt
                        // before it parses as a KeyEntity.
                        key1 = EncryptionUtil.generateBinaryDecrypt(key1);
                        result.data = key1;
                        KeyEntity entity = JsonParser.parseObject(key1, KeyEntity.class);
                        // A bundle without a main key changes nothing in AppPrefs, so the stored
                        // set and its time stay as they were.
                        if (entity != null && !StringUtils.isEmpty(entity.key)) {
                            // The time is written together with the keys so that the day check and
                            // the key set stay paired; entity.index goes to the statistics extra
                            // parameters.
                            AppPrefs.setKeyTime(key_time);
                            AppPrefs.setPublishKey(entity.key);
                            AppPrefs.setStatisticsExtraParams(entity.index);
                            AppPrefs.setRandomKey(entity.randomKey);
                            AppPrefs.setSimpleKey(entity.simpleKey);
                            if (actionCallback != null) {
                                // The fresh keys are passed directly rather than read back from
                                // AppPrefs.
                                actionCallback.onShare(entity.key, entity.randomKey, entity.simpleKey);
                            }
                        } else {
                            // This branch passes the stored keys even when publishKey is empty,
                            // while the failure path checks publishKey first.
                            if (actionCallback != null) {
                                actionCallback.onShare(publishKey, randomKey, simpleKey);
                            }
                        }
                    } else {
                        // A refusal is answered as a failed request: the stored keys, or the error.
                        d(new c.a0.a.h.a_2(result.message, result.code));
                    }
                }
            });

        }
    }

    /**
     * type, pageSize and pageNum all go as strings, and handling the result is left to the
     * subscriber.
     */
    public Observable<String> getMessageList(int type, int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getMessageListByUserId")
                .C("type", type + ""))
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked under uuid; the final parameter is not marked final, unlike uuid.
     */
    public void getMineTabList(final String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2
                .m("/user/getMineTabList")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid with no request fields.
     */
    public void getMsgUnRead(final String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2
                .m("/task/getMsgUnRead")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked Observable with no parameters.
     */
    public Observable<String> getMyMedalList() {
        return c.a0.a.b_2.m("/question/getMyMedalList").S(String.class);
    }

    /**
     * Tracked under uuid with no request fields.
     */
    public void getPayData(final String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2
                .m("/task/getPayData")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked paged Observable.
     */
    public Observable<String> getPraiseListByUserId(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getPraiseListByUserId")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked under uuid; cancelCollectQuestion uses the same field on its own path.
     */
    public void collectQuestion(final String questionId, final String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2
                .H("/question/collectQuestion")
                .C("questionId", questionId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked; both ids go as plain parameters.
     */
    public Observable<String> getQuestionById(String userId, String questionId) {
        return ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getQuestionById").C("userId", userId).C("questionId", questionId)).S(String.class);
    }

    /**
     * Sends no pageSize, unlike fetchQuestionListByCategoryId on the same path; seed travels as a
     * decimal string.
     */
    public Observable<String> observeQuestionListByCategoryId(String categoryId, final int seed, int pageNum) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getQuestionListByCategoryId")
                .C("pageNum", pageNum + ""))
                .C("categoryId", categoryId)
                .C("seed", seed + ""))
                .S(String.class);
    }

    /**
     * Tracked callback form, used by getRandomQuestionList; compared with the Observable form it
     * adds pageSize.
     */
    public void fetchQuestionListByCategoryId(String categoryId, final int seed, int pageNum,
                                              int pageSize, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getQuestionListByCategoryId")
                .C("pageNum", pageNum + ""))
                .C("pageSize", pageSize + ""))
                .C("categoryId", categoryId)
                .C("seed", seed + ""))
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked Observable; userId selects whose questions are returned.
     */
    public Observable<String> getQuestionListByUserId(int pageNum, int pageSize, String userId) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getQuestionListByUserId")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .C("userId", userId))
                .S(String.class);
    }

    /**
     * type is sent as a decimal string.
     */
    public Observable<String> getRankList(int type) {
        return ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getRankList")
                .C("type", type + ""))
                .S(String.class);
    }

    /**
     * Keyed, signed and encrypted like submitAnswer and tracked under tag. key_time and key_k
     * together form the group id.
     */
    public void addQuizGold(final long key_time, final int key_type, final String tag, final long key_k, c.a0.a.f.a_2<String> httpCallback) {
        withKeys(new ActionCallback() {
            @Override
            public void onShare(String publishKey, String randomKey, String simpleKey) {

                String key_phone = UserSession.getInstance().getUserId();
                // For example, key_time 5000 and key_k 3 give "5000_3", which is sent as both uuid
                // and groupId.
                String key_groupId = key_time + "_" + key_k;
                // The time that is sent comes from the current clock, not from key_time.
                String key_now = String.valueOf(new Date().getTime());

                String access_key = TaskManager.getInstance().getUserKey();
                String access_value = TaskManager.getInstance().getTrimmedKey();
                String key_token = TaskManager.getInstance().generateRandomCode();
                String key_salt = TaskManager.getInstance().getStoredKey();

                key_salt = EncryptionUtil.generateBinaryDecrypt(key_salt);
                // Here the decoded stored key is appended to the group id only inside the sign
                // input; the payload carries the group id without it.
                String signKey = EncryptionUtil.generateGoldSign(Utils.getApp(), access_key, key_token, key_phone, key_groupId + key_salt, key_now, access_value);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uuid", key_groupId);
                hashMap.put("", key_token);
                hashMap.put("sign", signKey);
                hashMap.put("appInfo", TaskManager.getInstance().getDeviceSignature());
                hashMap.put("groupId", key_groupId);
                // key_type is sent as the answer field, as a decimal string.
                hashMap.put("answer", String.valueOf(key_type));
                hashMap.put("time", key_now);

                String toJson = JsonParser.toJson2(hashMap);
                Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/addQuizGoldV2")
                        .C("encrypt", encrypt(publishKey, toJson)))
                        .m0(httpCallback);
                pendingRequests.add(new PendingRequest(tag, disposable));
            }

            @Override
            public void onResult(c.a0.a.h.a_2 error) {
                if (httpCallback != null) {
                    httpCallback.d(error);
                }
            }
        });
    }

    /**
     * pageSize is fixed at 3, so only pageNum varies between calls.
     */
    public void getReplyList(String parentId, int pageNum, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.f_2)
                ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getReplyList")
                        .C("pageNum", pageNum + ""))
                        .C("pageSize", "3")
                        .C("parentId", parentId))
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * amount is passed as the caller's string, with no formatting or checking here.
     */
    public void aliPay(String uuid, String taskId, String amount, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/aliPay")
                .C("taskId", taskId)
                .C("amount", amount))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    public Observable<String> searchQuestionList(String keyword, int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getSearchResultList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .C("keyword", keyword))
                .S(String.class);
    }

    /**
     * Reports the trade number for taskId after payment; tracked under uuid.
     */
    public void aliPayCallback(String uuid, String taskId, String tradeNo, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/aliPayCallback")
                .C("taskId", taskId)
                .C("tradeNo", tradeNo))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid with no request fields.
     */
    public void getTaskDailyList(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/task/getTaskDailyList")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Delegates to getUser with a fixed userId, so it shares that method's path and its tracking
     * under uuid.
     */
    public void getCurrentUser(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        getUser("", uuid, httpCallback);
    }

    /**
     * Sends the auth code as a plain field; tracked under uuid.
     */
    public void authAli(String authCode, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/authALI")
                .C("authCode", authCode))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid; userId goes as a plain parameter.
     */
    public void getUser(String userId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.f_2) c.a0.a.b_2.m("/user/getUserById")
                .C("userId", userId))
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Sends the profile fields in plain form, unlike loginByQQ, which encrypts them.
     */
    public void authQQ(String openId, String name, String avatar, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/authQQ")
                .C("openId", openId)
                .C("name", name)
                .C("avatar", avatar))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid with no request fields.
     */
    public void getWallet(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/task/getWallet")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Differs from authQQ only by the extra unionId field.
     */
    public void authWX(String openId, String name, String avatar, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/authWX")
                .C("openId", openId)
                .C("name", name)
                .C("avatar", avatar)
                .C("unionId", ""))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Carries no fields besides the callback; tracked under uuid.
     */
    public void wxPayApp(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.H("/wxPay/appPay")
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Same path as blockUser, but untracked and with both outcomes ignored.
     */
    public void reportBlockedUser() {
        c.a0.a.b_2.H("/user/blockedUser")
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * pageSize is fixed at 20, so only pageNum varies.
     */
    public Observable<String> getWithdrawAmountList(int pageNum) {
        return ((c.a0.a.l.f_2) c.a0.a.b_2.m("/task/getWithdrawAmountList")
                .C("pageSize", "20")
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked form of reportBlockedUser.
     */
    public void blockUser(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.H("/user/blockedUser")
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Carries no fields besides the callback; tracked under uuid.
     */
    public void aliPayApp(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.H("/aliPay/appPay")
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * The userId argument is sent under the field name followUserId.
     */
    public void isFollowedUser(String userId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.f_2) c.a0.a.b_2.m("/user/isFollowedUser")
                .C("followUserId", userId))
                .U(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid; it is the counterpart of collectQuestion.
     */
    public void cancelCollectQuestion(String questionId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/cancelCollectQuestion")
                .C("questionId", questionId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * pageSize is fixed at 20, as in getWithdrawAmountList.
     */
    public Observable<String> getGoldList(int pageNum) {
        return ((c.a0.a.l.f_2) c.a0.a.b_2.m("/task/getGoldList")
                .C("pageSize", "20")
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked under uuid; it is the counterpart of followUser.
     */
    public void cancelFollowUser(String followUserId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/cancelFollowUser")
                .C("followUserId", followUserId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * taskId and totalFee are passed as given; tracked under uuid.
     */
    public void wxPay(String uuid, String taskId, String totalFee, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/wxPay")
                .C("taskId", taskId)
                .C("totalFee", totalFee))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid; it is the counterpart of questionPraise.
     */
    public void cancelQuestionPraise(String questionId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/cancelQuestionPraise")
                .C("questionId", questionId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Untracked paged Observable.
     */
    public Observable<String> getFanList(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/user/getFanList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Untracked; the outcome goes only to httpCallback.
     */
    public void checkCompliance(c.a0.a.f.a_2<String> httpCallback) {
        c.a0.a.b_2.m("/task/checkCompliance").U(httpCallback);
    }

    /**
     * Callback form paired with wxPay; tracked under uuid.
     */
    public void wxPayCallback(String uuid, String taskId, String tradeNo, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/wxPayCallback")
                .C("taskId", taskId)
                .C("tradeNo", tradeNo))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Keyed, signed and encrypted like submitAnswer and tracked under tag. Here the signed time
     * and the sent time both come from the caller's nowTime, not from the clock.
     */
    public void addRedRainGold(final String justUuid, final long nowTime, final boolean isReward, final String tag, c.a0.a.f.a_2<String> httpCallback) {

        withKeys(new ActionCallback() {
            @Override
            public void onShare(String publishKey, String randomKey, String simpleKey) {

                String key_time = String.valueOf(nowTime);
                String access_key = TaskManager.getInstance().getUserKey();
                String access_value = TaskManager.getInstance().getTrimmedKey();
                String key_token = TaskManager.getInstance().generateRandomCode();
                String key_salt = TaskManager.getInstance().getStoredKey();

                // The decoded stored key is appended to the user key here, so the first sign input
                // differs from submitAnswer's.
                key_salt = EncryptionUtil.generateBinaryDecrypt(key_salt);

                String signKey = EncryptionUtil.generateGoldSign(Utils.getApp(), access_key + key_salt, key_token,
                        UserSession.getInstance().getUserId(), justUuid, key_time, access_value);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uuid", justUuid);
                hashMap.put("time", key_time);
                hashMap.put("", isReward ? "1" : "0");
                hashMap.put("sign", signKey);
                hashMap.put("type", "0");
                hashMap.put("", key_token);
                hashMap.put("appInfo", TaskManager.getInstance().getDeviceSignature());
                // The payload also holds the device signature from TaskManager and a fixed type of
                // "0".
                String toJson = JsonParser.toJson2(hashMap);
                Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/addRedRainGoldV3")
                        .C("encrypt", encrypt(publishKey, toJson))
                        .q(3000L))
                        .m0(httpCallback);
                pendingRequests.add(new PendingRequest(tag, disposable));
            }

            @Override
            public void onResult(c.a0.a.h.a_2 error) {
                if (httpCallback != null) {
                    httpCallback.d(error);
                }
            }
        });
    }

    /**
     * Untracked paged Observable.
     */
    public Observable<String> getReviewList(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getReviewList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);
    }

    /**
     * Tracked under uuid; the auth code goes as a plain field.
     */
    public void loginByAli(String authCode, final String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/loginByALI")
                .C("authCode", authCode)
                .C("", l1.z()))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid and sends a single deviceId field.
     */
    public void loginByDeviceId(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/loginByDeviceId")
                .C("deviceId", ""))
                .m0(httpCallback);

        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * The profile fields are serialised to JSON and encrypted with PayUtils.encrypt, so login
     * needs no key fetch. Only the single encrypted field is sent.
     */
    public void loginByQQ(String openId, String name, String avatar, String sex, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("openId", openId);
        hashMap.put("name", name);
        hashMap.put("avatar", avatar);
        hashMap.put("", sex);
        hashMap.put("", l1.z());

        String key_key = JsonParser.toJson2(hashMap);
        key_key = PayUtils.encrypt(key_key);
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/loginByQQ")
                .C("encrypt", key_key))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Same shape as loginByQQ, with a unionId entry added before the encryption.
     */
    public void loginByWX(String openId, String name, String avatar, String sex, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("openId", openId);
        hashMap.put("name", name);
        hashMap.put("avatar", avatar);
        hashMap.put("", sex);
        hashMap.put("unionId", "union_id");
        hashMap.put("", l1.z());

        String key_key = JsonParser.toJson2(hashMap);
        key_key = PayUtils.encrypt(key_key);
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/user/loginByWX")
                .C("encrypt", key_key))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Returns at once for an empty list or an empty or null tag, so an empty tag never matches
     * anything.
     */
    public void cancelPendingRequests(String uuid) {
        if (!CollectionUtils.isNotEmpty(pendingRequests) || StringUtils.isEmpty(uuid)) {
            return;
        }
        // An explicit Iterator is used so entries can be removed while looping; calling remove on
        // the list itself inside the loop would throw ConcurrentModificationException.
        Iterator<PendingRequest> pendingRequestIterator = pendingRequests.iterator();
        while (pendingRequestIterator.hasNext()) {
            PendingRequest pendingRequest = pendingRequestIterator.next();
            // Every entry with this tag is handled, not just the first, and null entries are
            // skipped. Each matching Disposable is passed to b_2.g before its entry is removed.
            if (pendingRequest != null && uuid.equals(pendingRequest.uuid)) {
                c.a0.a.b_2.g(pendingRequest.disposable);
                pendingRequestIterator.remove();
            }
        }
    }

    /**
     * ids is sent as one string, as given; tracked under uuid.
     */
    public void refreshQuestionPanel(String ids, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2
                .H("/question/refreshQuestionPanel")
                .C("ids", ids))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Sends both ids as plain fields; tracked under uuid.
     */
    public void deleteComment(String commentId, String parentId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/deleteComment")
                .C("commentId", commentId)
                .C("parenId", parentId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    public void praiseComment(String commentId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/praiseComment")
                .C("commentId", commentId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * The argument is sent under the field name word; tracked under uuid.
     */
    public void detectSensitiveWord(String work, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/detectSensitiveWord")
                .C("word", work))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * json is passed to c0 unchanged, as in submitStudyAnswer.
     */
    public void publishCommentOrReply(String json, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/publishCommentOrReply")
                .c0(json))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Fire-and-forget with type fixed at 1; the caller is never told whether the report arrived.
     */
    public void feedbackQuestion(String questionId, String title, String content) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/feedback")
                .C("title", title)
                .C("type", "1")
                .C("", questionId)
                .C("content", content))
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * json is passed to c0 unchanged; tracked under uuid.
     */
    public void publishQuestion(String json, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/publishQuestion")
                .c0(json))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Same path as feedbackQuestion, without the type field; the outcome is ignored.
     */
    public void feedback(String title, String content, String picUrl, String contact) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/feedback")
                .C("contact", contact)
                .C("title", title)
                .C("", picUrl)
                .C("content", content)
                .C("", l1.z()))
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * Tracked under uuid; cancelQuestionPraise is its counterpart.
     */
    public void questionPraise(String questionId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2.H("/question/questionPraise")
                .C("questionId", questionId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid; cancelFollowUser is its counterpart.
     */
    public void followUser(String followUserId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2
                .H("/user/followUser")
                .C("followUserId", followUserId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Tracked under uuid; questionId is the only field.
     */
    public void forceDeleteQuestion(String questionId, String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = ((c.a0.a.l.g_2) c.a0.a.b_2
                .H("/question/forceDeleteQuestion")
                .C("questionId", questionId))
                .m0(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * Works like reportStartPage, but the encrypted JSON of type, status and time goes in the
     * adInfo slot, with startPage blank.
     */
    public void reportStatus(String type, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("status", status);
        map.put("time", TimeUtils.date2String(new Date()));
        map.put("", f4.f().d());
        String s = JsonParser.toJson2(map);
        s = EncryptionUtil.generateBinaryEncrypt(s);
        reportAppStatistics("", s);
    }

    /**
     * Fire-and-forget; both outcomes are ignored, and the call is untracked.
     */
    public void reportPixelClick(String key) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/reportPixelClick")
                .C("pixel", key))
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * Tracked under uuid with no request fields.
     */
    public void getAmountList(String uuid, c.a0.a.f.a_2<String> httpCallback) {
        Disposable disposable = c.a0.a.b_2.m("/task/getAmountList")
                .U(httpCallback);
        pendingRequests.add(new PendingRequest(uuid, disposable));
    }

    /**
     * packageNames is sent as one string under names, so the joining format is up to the caller.
     */
    public void reportPlugin(final String packageNames) {
        ((c.a0.a.l.g_2) c.a0.a.b_2.H("/task/reportPlugin")
                .C("names", packageNames))
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * Untracked paged Observable.
     */
    public Observable<String> getAnswerRecordList(int pageNum, int pageSize) {
        return ((c.a0.a.l.f_2) ((c.a0.a.l.f_2) c.a0.a.b_2.m("/question/getAnswerRecordList")
                .C("pageSize", pageSize + ""))
                .C("pageNum", pageNum + ""))
                .S(String.class);

    }

    /**
     * Fire-and-forget with no fields; both outcomes are ignored.
     */
    public void reportRewardError() {
        c.a0.a.b_2.H("/task/reportRewardError")
                .m0(new c.a0.a.f.g_2<String>() {

                    @Override
                    public void d(c.a0.a.h.a_2 throwable) {
                    }

                    @Override
                    public void f(String result) {
                    }
                });
    }

    /**
     * Pairs a tag with the Disposable of one call. As an inner class, each instance also holds a
     * reference to its TaskApi; both fields are public and are set only by this constructor.
     */
    public class PendingRequest implements Serializable {

        public String uuid;
        public Disposable disposable;

        public PendingRequest(String uuid, Disposable disposable) {
            this.uuid = uuid;
            this.disposable = disposable;
        }
    }

    /**
     * instance is created when this class is initialised, which the JVM does on first access, so
     * TaskApi is built once.
     */
    public static class SingletonHolder {

        private static TaskApi instance = new TaskApi();

        private SingletonHolder() {
        }

        public static TaskApi getInstance() {
            return instance;
        }
    }

    /**
     * Private so that SingletonHolder is the only place that creates the instance.
     */
    private TaskApi() {
    }
}
