/*
 * Intercepts, through AspectJ around advice, calls that read device, network, telephony, location,
 * clipboard, package and process data. Each call is either let through, answered with a fixed
 * empty value without running, or run only when the AppPrefs privacy-agreement flag is set. Much
 * of the advice delegates to three helpers: aroundResult runs a call at most a few times and keeps
 * its first non-null result forever in resultCache, keyed by signature. The two-argument
 * aroundLimitCall keeps a result or thrown error for 30 seconds in timeLimitCache, keyed by
 * signature, arguments and receiver, and aroundOldResult simply proceeds and swallows failures;
 * the four-argument aroundLimitCall chooses between the last two. All caches are static
 * ConcurrentHashMaps shared by every thread, and no code here removes their entries.
 */
package com.bridato.shortvideo.aop;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.AppPrefs;
import app.util.DummyProcess;
import app.common.PrivacyCaller;
import app.common.SafeValues;

import app.util.LogUtils;
import app.tools.OsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect// 切面类
public class MethodAspect {

    private static final String TAG = "MethodAspect";

    /**
     * Each constant is an AspectJ call() pattern; the advice annotations join them with within()
     * clauses, so editing a pattern changes which call sites get rewritten when the code is woven.
     */
    private static final String MAC_ADDRESS_POINTCUT = "call(* android.net.wifi.WifiInfo.getMacAddress())";
    private static final String WIFI_INFO_TO_STRING_POINTCUT = "call(* android.net.wifi.WifiInfo.toString())";
    private static final String SSID_POINTCUT = "call(* android.net.wifi.WifiInfo.getSSID())";
    private static final String BSSID_POINTCUT = "call(* android.net.wifi.WifiInfo.getBSSID())";
    private static final String RSSI_POINTCUT = "call(* android.net.wifi.WifiInfo.getRssi())";
    private static final String RUNNING_PROCESSES_POINTCUT = "call(* android.app.ActivityManager.getRunningAppProcesses(..))";
    private static final String CONTENT_QUERY_POINTCUT = "call(* android.content.ContentResolver.query(..))";
    private static final String HARDWARE_ADDRESS_POINTCUT = "call(* java.net.NetworkInterface.getHardwareAddress(..))";
    private static final String NETWORK_INTERFACES_POINTCUT = "call(* java.net.NetworkInterface.getNetworkInterfaces(..))";
    private static final String INET_ADDRESSES_POINTCUT = "call(* java.net.NetworkInterface.getInetAddresses(..))";
    private static final String IMEI_POINTCUT = "call(* android.telephony.TelephonyManager.getImei(..))";
    private static final String MEID_POINTCUT = "call(* android.telephony.TelephonyManager.getMeid(..))";
    private static final String PACKAGE_INFO_POINTCUT = "call(* android.content.pm.PackageManager.getPackageInfo(..))";
    private static final String APPLICATION_INFO_POINTCUT = "call(* android.content.pm.PackageManager.getApplicationInfo(..))";
    private static final String INSTALLED_PACKAGES_POINTCUT = "call(* android.content.pm.PackageManager.getInstalledPackages(..))";
    private static final String INSTALLED_APPLICATIONS_POINTCUT = "call(* android.content.pm.PackageManager.getInstalledApplications(..))";
    private static final String APM_APPLICATION_INFO_POINTCUT = "call(* android.app.ApplicationPackageManager.getApplicationInfo(..))";
    private static final String APM_PACKAGE_INFO_POINTCUT = "call(* android.app.ApplicationPackageManager.getPackageInfo(..))";
    private static final String QUERY_BROADCAST_RECEIVERS_POINTCUT = "call(* android.content.pm.PackageManager.queryBroadcastReceivers(..))";
    private static final String SUBSCRIBER_ID_POINTCUT = "call(* android.telephony.TelephonyManager.getSubscriberId(..))";
    private static final String DEVICE_ID_POINTCUT = "call(* android.telephony.TelephonyManager.getDeviceId(..))";
    private static final String SUBSCRIBER_INFO_POINTCUT = "call(* android.telephony.TelephonyManager.getSubscriberInfo())";
    private static final String NETWORK_OPERATOR_POINTCUT = "call(* android.telephony.TelephonyManager.getNetworkOperator(..))";
    private static final String NETWORK_OPERATOR_NAME_POINTCUT = "call(* android.telephony.TelephonyManager.getNetworkOperatorName(..))";
    private static final String SIM_SERIAL_NUMBER_POINTCUT = "call(* android.telephony.TelephonyManager.getSimSerialNumber(..))";
    private static final String LINE1_NUMBER_POINTCUT = "call(* android.telephony.TelephonyManager.getLine1Number(..))";
    private static final String RUNTIME_EXEC_POINTCUT = "call(* java.lang.Runtime.exec(..))";
    private static final String CONNECTION_INFO_POINTCUT = "call(* android.net.wifi.WifiManager.getConnectionInfo(..))";
    private static final String EXTRA_INFO_POINTCUT = "call(* android.net.NetworkInfo.getExtraInfo(..))";
    private static final String DECLARED_METHODS_POINTCUT = "call(* java.lang.Class.getDeclaredMethods(..))";
    private static final String LOAD_CLASS_POINTCUT = "call(* java.lang.ClassLoader.loadClass(..))";
    private static final String METHOD_INVOKE_POINTCUT = "call(* java.lang.reflect.Method.invoke(..))";
    private static final String DEFAULT_SENSOR_POINTCUT = "call(* android.hardware.SensorManager.getDefaultSensor(..))";
    private static final String LAST_KNOWN_LOCATION_POINTCUT = "call(* android.location.LocationManager.getLastKnownLocation(..))";
    private static final String LOCATION_UPDATES_POINTCUT = "call(* android.location.LocationManager.requestLocationUpdates(..))";
    private static final String LOCATION_SINGLE_UPDATE_POINTCUT = "call(* android.location.LocationManager.requestSingleUpdate(..))";
    private static final String TENCENT_LOCATION_POINTCUT = "call(* com.tencent.map.geolocation.TencentLocationManager.requestLocationUpdates(..))";
    private static final String BAIDU_LOCATION_POINTCUT = "call(* com.baidu.location.LocationClient.registerLocationListener(..))";
    private static final String GAODE_LOCATION_POINTCUT = "call(* com.amap.api.location.AMapLocationClient.startLocation(..))";
    /**
     * Substrings searched for in the first String argument of Runtime.exec; a command containing
     * either one is answered with DummyProcess instead of being started.
     */
    private static final String MAC_COMMAND = "cat /sys/class/net/wlan0/address";
    private static final String LIST_PACKAGES_COMMAND = "pm list package";
    private static final String SYSTEM_SETTINGS_STRING_POINTCUT = "call(* android.provider.Settings.System.getString(..))";
    private static final String SECURE_SETTINGS_STRING_POINTCUT = "call(* android.provider.Settings.Secure.getString(..))";
    /**
     * Settings key at argument index 1 that sends a getString call into the android ID handling;
     * any other key proceeds unchanged.
     */
    private static final String ANDROID_ID_KEY = "android_id";
    private static final String PRIMARY_CLIP_POINTCUT = "call(* android.content.ClipboardManager.getPrimaryClip(..))";

    /**
     * Caller class-name prefixes for which getMacIgnoreCache returns false, which turns on the
     * 30-second cache in aroundCallWifiMac3.
     */
    private static final String QQ_AD_PACKAGE = "com.qq.e.comm";
    private static final String BYTEDANCE_PACKAGE = "com.bytedance";

    /**
     * Appended to pointcuts so call sites inside com.bridato classes are not matched; AspectJ
     * reads && and ! as separate tokens, so the missing space still parses.
     */
    private static final String NOT_BRIDATO_WITHIN_SUFFIX = "&&!within(com.bridato..*)";
    private static final String BRIDATO_WITHIN_SUFFIX = "&& within(com.bridato..*)";
    private static final String GYSDK_WITHIN_SUFFIX = " && within(com.g.gysdk..*)";

    /**
     * Shared empty lists returned in place of installed-application, installed-package and
     * running-process results; every such caller receives the same list instance.
     */
    private static final List<ApplicationInfo> emptyApplicationList = new ArrayList<>();
    private static final List<PackageInfo> emptyPackageList = new ArrayList<>();

    private static final List<ActivityManager.RunningAppProcessInfo> emptyProcessingList = new ArrayList<ActivityManager.RunningAppProcessInfo>();

    /**
     * Singleton handed to woven call sites by aspectOf; it stays null if construction fails, and
     * hasAspect reports exactly that.
     */
    public static MethodAspect INSTANCE;
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable throwable) {
            // The failure is kept rather than allowed to break class initialisation, so each later
            // aspectOf call raises NoAspectBoundException with this throwable as its cause.
            initError = throwable;
        }
    }

    private static void initInstance() {
        INSTANCE = new MethodAspect();
    }

    public static MethodAspect aspectOf() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.bridato.shortvideo.aop.MethodAspect", initError);
        }
        return INSTANCE;
    }

    /**
     * Gate for most advice: it asks AppPrefs on every call instead of storing the answer, so it
     * reflects the agreement state at that moment.
     */
    private static boolean canReadInfo() {
        return AppPrefs.isAgreePrivacyProtocol();
    }

    public static boolean hasAspect() {
        return INSTANCE != null;
    }

    /**
     * Argument strings are concatenated before this is called, even though isLogEnable decides
     * whether anything is written.
     */
    private static void logIfNeed(String tag, String content) {
        if (isLogEnable()) {
            LogUtils.i(tag, content);
        }
    }

    private static boolean isLogEnable() {
        // Returns the constant false, which switches off logIfNeed and every isLogEnable-guarded
        // block in this class.
        return false;
    }

    // 切面注解为pointcut的函数会被切面切
    // 第一个*表示这个pointcut的返回值是任意类型，
    // 第二个*和..加在一起就可以匹配任意数量任意类型的函数参数
    @Around(LOCATION_UPDATES_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public void aroundCallRequestLocationUpdates(final ProceedingJoinPoint joinPoint) {
        // The advice returns void, so the value from aroundResult is dropped. With agreement the
        // request runs on every call, because a call with arguments makes hasArgs true and
        // aroundResult then bypasses its cache; without agreement the request is never made.
        aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    @Around(LOCATION_SINGLE_UPDATE_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public void aroundCallRequestLocationSingleUpdates(final ProceedingJoinPoint joinPoint) {
        // Same policy as requestLocationUpdates: the single update is requested only with
        // agreement and never cached.
        aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    /**
     * Empty body: the matched listener registration never runs, whatever the agreement state.
     */
    @Around(BAIDU_LOCATION_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public void aroundCallBaiduRequestLocationUpdates(final ProceedingJoinPoint joinPoint) {
    }


    /**
     * Empty body, so every matched startLocation call is dropped.
     */
    @Around(GAODE_LOCATION_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public void aroundCallGaodeRequestLocationUpdates(final ProceedingJoinPoint joinPoint) {
    }

    /**
     * Never proceeds; each matched call evaluates to the constant 4 instead of the client's own
     * return value.
     */
    @Around(TENCENT_LOCATION_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public Object aroundCallTencentRequestLocationUpdates(final ProceedingJoinPoint joinPoint) {
        return 4;
    }

    @Around(LAST_KNOWN_LOCATION_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public Object aroundCallGetLastKnowLocation(final ProceedingJoinPoint joinPoint) {
        // Returns null without agreement; with agreement each call proceeds, since its arguments
        // make hasArgs true and that bypasses the signature-keyed result cache.
        return aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    /**
     * Entry of timeLimitCache: the time in milliseconds when it was stored, the value to hand
     * back, and a throwable that aroundLimitCall checks first, so a cached failure wins over the
     * value.
     */
    public static class TimeLimitObj {
        private long lastTime;
        private Object result;
        private Throwable throwable;

        public TimeLimitObj(long lastTime, Object result, Throwable throwable) {
            this.lastTime = lastTime;
            this.result = result;
            this.throwable = throwable;
        }

        public static Object resultOf(TimeLimitObj timeLimitObj) {
            return timeLimitObj.result;
        }

        public static Throwable throwableOf(TimeLimitObj timeLimitObj) {
            return timeLimitObj.throwable;
        }

        public long getLastTime() {
            return lastTime;
        }

        public Object getResult() {
            return result;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TimeLimitObj{");
            sb.append("lastTime=").append(lastTime);
            sb.append(", result=").append(result);
            sb.append(", throwable=").append(throwable);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Replays an entry younger than CACHE_TIMEOUT_MS without proceeding, rethrowing a stored
     * throwable or returning the stored value. For example, an entry stored at t=1 000 000 serves
     * calls up to t=1 029 999, because 29 999 < 30 000; the call at t=1 030 000 proceeds again and
     * overwrites the entry.
     */
    public Object aroundLimitCall(ProceedingJoinPoint joinPoint, Object defaultResult)
            throws Throwable {
        String mapFunction = mapFunction(joinPoint);
        TimeLimitObj timeLimitObj = timeLimitCache.get(mapFunction);
        if (timeLimitObj != null) {
            long lastTime = timeLimitObj.getLastTime();
            if (System.currentTimeMillis() - lastTime < CACHE_TIMEOUT_MS) {
                Object value = TimeLimitObj.resultOf(timeLimitObj);
                Throwable throwable = TimeLimitObj.throwableOf(timeLimitObj);
                if (throwable != null) {
                    throw throwable;
                }
                // Enumerations are stored as a List, so each hit gets a fresh Enumeration over it;
                // an Enumeration can be walked only once, and handing out the original would give
                // later callers an exhausted one.
                return (value instanceof List) ? Collections.enumeration((List) value) : value;
            }
        }
        try {
            Object result = joinPoint.proceed(joinPoint.getArgs());
            if (result instanceof Enumeration) {
                // Drains the real Enumeration into a list once, caches that list, and gives this
                // caller its own Enumeration over it.
                List list = Collections.list((Enumeration) result);
                timeLimitCache.put(mapFunction, new TimeLimitObj(System.currentTimeMillis(), list, null));
                return Collections.enumeration(list);
            } else {
                timeLimitCache.put(mapFunction, new TimeLimitObj(System.currentTimeMillis(), result, null));
            }
            return result;
        } catch (Throwable throwable) {
            // A failure is cached as well, with defaultResult beside it, so for the next 30 s
            // callers get the same throwable rethrown and the real call is not repeated.
            timeLimitCache.put(mapFunction, new TimeLimitObj(System.currentTimeMillis(), defaultResult, throwable));
            throw throwable;
        }
    }

    public Object aroundResult(ProceedingJoinPoint joinPoint, boolean enable, boolean ignoreCache) {
        return aroundResult(joinPoint, enable, null, ignoreCache);
    }

    /**
     * Keyed by joinPoint.toString(), which AspectJ builds from the join point kind and signature,
     * so calls that differ only by argument values or receiver share one key. With enable false
     * the call never runs and defaultResult is returned. With enable true the result is returned
     * even when it is null, so defaultResult then matters only for a null join point or a thrown
     * error.
     */
    public Object aroundResult(ProceedingJoinPoint joinPoint, boolean enable, Object defaultResult, boolean ignoreCache) {
        if (joinPoint == null) {
            return defaultResult;
        }
        try {
            String key = joinPoint.toString();
            logIfNeed(TAG, key + " enable=" + enable);
            if (enable) {
                // This is how callers whose calls have arguments avoid the signature-only key:
                // such calls neither read nor write resultCache.
                Object result = ignoreCache ? null : resultCache.get(key);
                if (result == null) {
                    // Counts real attempts per key, capped at MAX_RETRY_COUNT. Trace with
                    // ignoreCache false and a call that keeps returning null: calls one to three
                    // proceed and move the count 0→1→2→3; from the fourth call on callTimes is 3,
                    // nothing proceeds and null is returned. A non-null result ends this sooner,
                    // because later calls hit resultCache.
                    int callTimes = SafeValues.getIntOrDefault(callCountCache.get(key), 0);
                    // Callers with ignoreCache set proceed every time, whatever the count, which
                    // still climbs to 3 and then stays there.
                    if (callTimes < MAX_RETRY_COUNT || ignoreCache) {
                        result = aroundOldResult(joinPoint);
                    }
                    // Only non-null results are kept, and they stay for the life of the process.
                    if (!ignoreCache && result != null) {
                        resultCache.put(key, result);
                    }
                    if (callTimes < MAX_RETRY_COUNT) {
                        callCountCache.put(key, callTimes + 1);
                    }
                }
                if (isLogEnable()) {
                    String packageName = joinPoint.getSourceLocation().getWithinType().getName();
                    logIfNeed(TAG, key + " enable=true value=" + result + " location=" + packageName + " ignoreCache=" + ignoreCache + " count = " + SafeValues.getIntOrDefault(callCountCache.get(key), 0));
                }
                return result;
            } else {
                logIfNeed(TAG, key + " enable=false");
            }
        } catch (Throwable e) {
            if (isLogEnable()) {
                LogUtils.w(TAG, "aroundResult exception", e);
            }
        }
        return defaultResult;
    }

    /**
     * Returns false when the caller's class name contains one of the four listed fragments. Those
     * callers then skip the 30-second cache in the four-argument aroundLimitCall, and all other
     * callers use it.
     */
    private static boolean isCache(ProceedingJoinPoint joinPoint) {
        String packageName = joinPoint.getSourceLocation().getWithinType().getName();
        if (packageName.contains("com.cmic.gen.sdk") || packageName.contains("com.sdk.x.f") || packageName.contains("com.unicom.xiaowo.account.kernel") || packageName.contains("cn.com.chinatelecom.account.api")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the argument at index, or null when the join point, its argument array or that
     * position is missing; callers then see a type that does not match and let the call through.
     */
    private Object getArg(ProceedingJoinPoint joinPoint, int index) {
        if (joinPoint != null && joinPoint.getArgs() != null && joinPoint.getArgs().length > index) {
            return joinPoint.getArgs()[index];
        }
        return null;
    }

    /**
     * True when the intercepted call carries at least one argument; aroundResult callers pass this
     * as ignoreCache, because a signature-only key cannot tell argument values apart.
     */
    private boolean hasArgs(ProceedingJoinPoint joinPoint) {
        return joinPoint != null && joinPoint.getArgs() != null && joinPoint.getArgs().length > 0;
    }

    // 字节跳动与腾讯广告 SDK 的调用使用缓存
    private boolean getMacIgnoreCache(ProceedingJoinPoint joinPoint) {
        // Returns false only for callers whose class name starts with one of the two prefixes;
        // aroundCallWifiMac3 negates it to get useCache. A null join point counts as true.
        if (joinPoint != null) {
            String packageName = joinPoint.getSourceLocation().getWithinType().getName();
            if (packageName.startsWith(BYTEDANCE_PACKAGE) || packageName.startsWith(QQ_AD_PACKAGE)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Picks the 30-second cache or a plain proceed. With enable false nothing runs and
     * defaultResult is returned. Any throwable, including one rethrown from the cache or a
     * getClass failure in genJointCacheKey on a null argument, is swallowed here, so the caller
     * gets either the result or defaultResult.
     */
    public Object aroundLimitCall(ProceedingJoinPoint joinPoint, boolean enable, Object defaultResult, boolean useCache)
            throws Throwable {
        Object result;
        if (joinPoint == null) {
            return defaultResult;
        }
        try {
            String key = genJointCacheKey(joinPoint);
            if (enable) {
                if (useCache) {
                    result = aroundLimitCall(joinPoint, defaultResult);
                } else {
                    result = aroundOldResult(joinPoint, defaultResult);
                }
                if (isLogEnable()) {
                    String location = joinPoint.getSourceLocation().getWithinType().getName();
                    LogUtils.d(TAG, key + " value=" + result + " location=" + location + " useCache=" + useCache);
                }
                return result;
            } else {
                // Logged through LogUtils.d directly rather than logIfNeed, so this line is
                // written whenever the call is disabled.
                LogUtils.d(TAG, key + " disabled");
            }
        } catch (Throwable throwable) {

        }
        return defaultResult;
    }


    /**
     * Cap on real attempts per signature in aroundResult while its cache is in use.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Signature-keyed results and attempt counts for aroundResult; the initial capacity of 16 only
     * sizes the tables.
     */
    private static Map<String, Object> resultCache = new ConcurrentHashMap<>(16);
    private static Map<String, Integer> callCountCache = new ConcurrentHashMap<>(16);

    /**
     * Proceeds with the original arguments and turns any throwable, checked or not, into a null
     * result, so a failure looks the same as a genuine null.
     */
    public Object aroundOldResult(ProceedingJoinPoint joinPoint) {
        Object result = null;
        try {
            result = joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable e) {
            if (isLogEnable()) {
                LogUtils.w(TAG, "aroundOldResult exception", e);
            }
        }
        return result;
    }

    /**
     * Like the one-argument form, but a failure yields defaultValue; a genuine null from the real
     * call is still returned as null.
     */
    public Object aroundOldResult(ProceedingJoinPoint joinPoint, Object defaultValue) {
        try {
            return joinPoint.proceed(joinPoint.getArgs());
        } catch (Throwable throwable) {
            if (isLogEnable()) {
                LogUtils.w(TAG, "aroundOldResult exception", throwable);
            }
        }
        return defaultValue;
    }

    @Around(RUNNING_PROCESSES_POINTCUT)
    public Object aroundGetRunningProcess(ProceedingJoinPoint joinPoint) {
        logIfNeed(TAG, "aroundGetRunningProcess canReadInfo() = " + canReadInfo());
        if (!canReadInfo()) {
            // Without agreement the shared empty list is returned and ActivityManager is never
            // asked; with agreement the call proceeds uncached.
            return emptyProcessingList;
        }
        return aroundOldResult(joinPoint);
    }

    @Around(CONTENT_QUERY_POINTCUT)
    public Object aroundCallContentResolverQuery(final ProceedingJoinPoint joinPoint) {
        // Only a Uri first argument is examined; a null first argument or any other type passes
        // straight through.
        final Object arg = getArg(joinPoint, 0);
        if (!(arg instanceof Uri)) {
            return aroundOldResult(joinPoint);
        }
        String uriStr = arg.toString();
        // A plain substring test on the URI text; matching queries run only with agreement and
        // without caching, and otherwise null is returned in place of a cursor.
        if (uriStr.contains("book") || uriStr.contains("his") || uriStr.contains("siminfo")) {
            logIfNeed(TAG, "RContentResolverQuery uri=" + arg);
            return aroundResult(joinPoint, canReadInfo(), true);
        } else {
            return aroundOldResult(joinPoint);
        }
    }

    @Around(SYSTEM_SETTINGS_STRING_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public Object aroundCallGetAndroidID(ProceedingJoinPoint joinPoint) {
        // Settings.System.getString(resolver, key) carries the key at index 1; only the android_id
        // key is handled, and any other key proceeds unchanged.
        final Object arg = getArg(joinPoint, 1);
        if (!(arg instanceof String) || !arg.equals(ANDROID_ID_KEY)) {
            return aroundOldResult(joinPoint);
        }
        logIfNeed(TAG, "POINT_CUT_CONTENT_SETTING_GET_STRING:" + arg);
        // Without agreement an empty string comes back. With agreement the value comes from
        // PrivacyCaller using the intercepted resolver instead of proceeding, and an empty or
        // failed lookup also yields an empty string.
        if (!canReadInfo()) {
            return "";
        }
        try {
            String androidId = PrivacyCaller.getAndroidIdFromSystem((ContentResolver) getArg(joinPoint, 0));
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Throwable e) {
            if (isLogEnable()) {
                LogUtils.e(TAG, "aroundCallGetAndroidID", e);
            }
        }
        return "";
    }

    @Around(SECURE_SETTINGS_STRING_POINTCUT + NOT_BRIDATO_WITHIN_SUFFIX)
    public Object aroundCallGetSecureAndroidID(ProceedingJoinPoint joinPoint) {
        // Secure counterpart of the System handler above, with the same android_id check and
        // empty-string fallbacks, reading through PrivacyCaller.getAndroidIdFromSecure.
        final Object arg = getArg(joinPoint, 1);
        if (!(arg instanceof String) || !arg.equals(ANDROID_ID_KEY)) {
            return aroundOldResult(joinPoint);
        }
        logIfNeed(TAG, "POINT_CUT_CONTENT_SECURE_GET_STRING:" + arg);
        if (!canReadInfo()) {
            return "";
        }
        try {
            ContentResolver resolver = (ContentResolver) getArg(joinPoint, 0);
            String androidId = PrivacyCaller.getAndroidIdFromSecure(resolver);
            String content = "aroundCallGetSecureAndroidID result:" + androidId + ", resolver:" + resolver;
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Throwable e) {
            if (isLogEnable()) {
                LogUtils.e(TAG, "aroundCallGetSecureAndroidID", e);
            }
        }
        return "";
    }

    @Around(EXTRA_INFO_POINTCUT)
    public Object aroundCallGetExtraInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        // With agreement the extra info is cached for 30 s per receiver and arguments; otherwise
        // an empty string is returned and NetworkInfo is not called.
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, "");
        }
        return "";
    }

    @Around(MAC_ADDRESS_POINTCUT)
    public Object aroundCallGetMacValue(ProceedingJoinPoint joinPoint) {
        // enable is fixed to false, so getMacAddress never runs and always yields an empty string,
        // whatever the agreement state.
        return aroundResult(joinPoint, false, "", hasArgs(joinPoint));
    }

    /**
     * Call sites in the package named by the pointcut are left alone; elsewhere, with agreement
     * the WifiInfo comes through the 30-second cache, and without agreement null is returned.
     */
    @Around(CONNECTION_INFO_POINTCUT + " && !within(com.amitshekhar.utils..*)")
    public Object aroundCallGetConnectionInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, null);
        }
        return null;
    }

    @Around(SSID_POINTCUT)
    public Object aroundCallGetSsid(ProceedingJoinPoint joinPoint) {
        // getSSID takes no arguments, so hasArgs is false and the first non-null SSID read after
        // agreement stays in resultCache for the rest of the process; without agreement an empty
        // string is returned.
        return aroundResult(joinPoint, canReadInfo(), "", hasArgs(joinPoint));
    }

    @Around(BSSID_POINTCUT)
    public Object aroundCallGetBSSID(ProceedingJoinPoint joinPoint) throws Throwable {
        // Cached per WifiInfo object, so the real getBSSID runs at most once per 30 s for each
        // receiver.
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, "");
        }
        return "";
    }

    @Around(RSSI_POINTCUT)
    public Object aroundCallGetRSSI(ProceedingJoinPoint joinPoint) {
        // As with getSSID, the first non-null RSSI, boxed as an Integer, is kept for the process;
        // without agreement the default 0 is returned.
        return aroundResult(joinPoint, canReadInfo(), 0, hasArgs(joinPoint));
    }

    @Around(WIFI_INFO_TO_STRING_POINTCUT)
    public Object aroundCallWifiInfoToString(ProceedingJoinPoint joinPoint) throws Throwable {
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, "");
        }
        return "";
    }

    @Around(HARDWARE_ADDRESS_POINTCUT)
    public Object aroundCallWifiMac2(ProceedingJoinPoint joinPoint) {
        // Never proceeds: every matched getHardwareAddress call gets a new zero-length byte array.
        return new byte[0];
    }

    @Around(NETWORK_INTERFACES_POINTCUT)
    public Object aroundCallWifiMac(ProceedingJoinPoint joinPoint) throws Throwable {
        logIfNeed(TAG, "aroundCallWifiMac =====");
        // The lock is a shared String constant, so concurrent scans run one at a time; for callers
        // that isCache allows, a second caller within 30 s then receives the cached list instead
        // of a new scan.
        synchronized (NETWORK_INTERFACES_POINTCUT) {
            logIfNeed(TAG, "aroundCallWifiMac synchronized");
            // A disabled call and a failed call both come back as null, because the four-argument
            // aroundLimitCall swallows throwables.
            return aroundLimitCall(joinPoint, canReadInfo(), null, isCache(joinPoint));
        }
    }

    @Around(INET_ADDRESSES_POINTCUT)
    public Object aroundCallWifiMac3(ProceedingJoinPoint joinPoint) {
        try {
            // Cached only for callers that getMacIgnoreCache returns false for; each caller gets
            // its own Enumeration built from the stored list.
            return aroundLimitCall(joinPoint, canReadInfo(), null, !getMacIgnoreCache(joinPoint));
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Around("call(* java.net.InetAddress.getHostAddress(..))")
    public Object aroundGetHostAddress(ProceedingJoinPoint joinPoint) throws Throwable {
        // Returns an empty string without agreement or on failure; isCache decides whether the
        // 30-second cache applies, and the stack capture below runs only when logging is on.
        Object obj = aroundLimitCall(joinPoint, canReadInfo(), "", isCache(joinPoint));
        if (isLogEnable()) {
            String stackStr = getCallers(10);
            logIfNeed(TAG, "aroundGetHost=======Address joinPoint = " + joinPoint.getSignature().getName() + ", stack = " + stackStr);
        }
        return obj;
    }

    @Around("call(* java.net.InetAddress.toString(..))")
    public Object aroundInetAddressToString(ProceedingJoinPoint joinPoint) throws Throwable {
        // With agreement the text is cached per address object for 30 s; otherwise an empty string
        // is returned.
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, "");
        }
        return "";
    }

    @Around(IMEI_POINTCUT)
    public Object aroundCallGetImei(ProceedingJoinPoint joinPoint) {
        // Disabled outright: getImei never runs and every caller gets an empty string.
        return aroundResult(joinPoint, false, "", false);
    }

    @Around(MEID_POINTCUT)
    public Object aroundCallGetMeid(ProceedingJoinPoint joinPoint) {
        // Runs with agreement and then keeps the first non-null value for the process, since
        // ignoreCache is false even for overloads with arguments; calls to one overload with
        // different slot values therefore share a single cached result.
        return aroundResult(joinPoint, canReadInfo(), "", false);
    }

    @Around(INSTALLED_APPLICATIONS_POINTCUT)
    public Object aroundCallGetInstalledApplications(ProceedingJoinPoint joinPoint) {
        // Never proceeds; every caller receives the shared empty list.
        return emptyApplicationList;
    }

    @Around(APPLICATION_INFO_POINTCUT)
    public Object aroundCallGetApplicationInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        if (isLogEnable()) {
            logIfNeed(TAG, "aroundCallGetApplicationInfo before real process,stack = " + getCallers(10));
        }
        // Calls with arguments go through the 30-second cache, so a NameNotFoundException for a
        // missing package is stored and rethrown to repeat lookups in that window; a call with no
        // arguments proceeds directly.
        if (joinPoint.getArgs().length > 0) {
            return aroundLimitCall(joinPoint, null);
        } else {
            return aroundOldResult(joinPoint);
        }
    }

    @Around(APM_APPLICATION_INFO_POINTCUT)
    public Object aroundCallGetApplicationInfoByAPM(ProceedingJoinPoint joinPoint) throws Throwable {
        if (isLogEnable()) {
            logIfNeed(TAG, "aroundCallGetApplicationInfoByAPM before real process,stack = " + getCallers(10));
        }
        // Same rule as the PackageManager variant, for call sites typed against
        // ApplicationPackageManager.
        if (joinPoint.getArgs().length > 0) {
            return aroundLimitCall(joinPoint, null);
        } else {
            return aroundOldResult(joinPoint);
        }
    }

    @Around(INSTALLED_PACKAGES_POINTCUT)
    public Object aroundCallGetInstalledPackages(ProceedingJoinPoint joinPoint) {
        // Never proceeds; every caller receives the shared empty list.
        return emptyPackageList;
    }

    @Around(PACKAGE_INFO_POINTCUT)
    public Object aroundCallGetPackageInfo(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (joinPoint == null) {
            return null;
        }
        // The within type is the class that contains the call site, not the package being looked
        // up.
        final String packageName = joinPoint.getSourceLocation().getWithinType().getName();
        logIfNeed(TAG, "aroundCallGetPackageInfo packageName = " + packageName);
        // Without agreement, call sites in classes whose name contains the listed fragment get a
        // fresh NameNotFoundException and no lookup runs; all others, and those callers after
        // agreement, use the 30-second cache.
        if (packageName.contains("com.oplus") && !canReadInfo()) {
            // Written through LogUtils.i directly, so it is logged even though isLogEnable is
            // false.
            LogUtils.i(TAG, "aroundCallGetPackageInfo privacy = " + canReadInfo());
            throw new PackageManager.NameNotFoundException();
        }
        if (isLogEnable()) {
            logIfNeed(TAG, "aroundCallGetPackageInfo before real process,stack = " + getCallers(10));
        }
        return aroundLimitCall(joinPoint, null);
    }

    @Around(APM_PACKAGE_INFO_POINTCUT)
    public Object aroundCallGetPackageInfoByAPM(final ProceedingJoinPoint joinPoint) throws Throwable {
        // Mirror of aroundCallGetPackageInfo for call sites typed against
        // ApplicationPackageManager, with the same fragment check, exception and cache.
        if (joinPoint == null) {
            return null;
        }
        final String packageName = joinPoint.getSourceLocation().getWithinType().getName();
        logIfNeed(TAG, "aroundCallGetPackageInfoByAPM packageName = " + packageName);
        if (packageName.contains("com.oplus") && !canReadInfo()) {
            LogUtils.i(TAG, "aroundCallGetPackageInfoByAPM privacy = " + canReadInfo());
            throw new PackageManager.NameNotFoundException();
        }
        if (isLogEnable()) {
            logIfNeed(TAG, "aroundCallGetPackageInfoByAPM before real process,stack = " + getCallers(10));
        }
        return aroundLimitCall(joinPoint, null);
    }

    @Around(SUBSCRIBER_ID_POINTCUT)
    public Object aroundCallGetSubscribeId(final ProceedingJoinPoint joinPoint) {
        // Disabled: getSubscriberId never runs and yields an empty string.
        return aroundResult(joinPoint, false, "", hasArgs(joinPoint));
    }

    @Around(DEVICE_ID_POINTCUT)
    public Object aroundCallGetDeviceId(final ProceedingJoinPoint joinPoint) throws Throwable {
        // Every matched getDeviceId call returns an empty string without reaching
        // TelephonyManager.
        return "";
    }

    @Around(NETWORK_OPERATOR_POINTCUT)
    public Object aroundCallGetNetworkOperator(final ProceedingJoinPoint joinPoint)
            throws Throwable {
        // With agreement the operator code is cached for 30 s per receiver and arguments; without
        // it null is returned.
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, null);
        }
        return null;
    }

    @Around(NETWORK_OPERATOR_NAME_POINTCUT)
    public Object aroundCallGetNetworkOperatorName(final ProceedingJoinPoint joinPoint)
            throws Throwable {
        // Same gate and 30-second cache as getNetworkOperator.
        if (canReadInfo()) {
            return aroundLimitCall(joinPoint, null);
        }
        return null;
    }

    @Around(SUBSCRIBER_INFO_POINTCUT)
    public Object aroundCallGetSubscribeInfo(final ProceedingJoinPoint joinPoint) {
        // Disabled with a null default, so getSubscriberInfo is never called and null comes back.
        return aroundResult(joinPoint, false, hasArgs(joinPoint));
    }

    @Around(SIM_SERIAL_NUMBER_POINTCUT)
    public Object aroundCallGetSimSerialNumber(final ProceedingJoinPoint joinPoint) {
        // Agreement-gated; the no-argument form keeps its first non-null value for the process,
        // while an overload with arguments proceeds on each call.
        return aroundResult(joinPoint, canReadInfo(), "", hasArgs(joinPoint));
    }

    @Around(LINE1_NUMBER_POINTCUT)
    public Object aroundCallGetLineNumber(final ProceedingJoinPoint joinPoint) {
        // Same policy as getSimSerialNumber: empty string without agreement, permanent cache only
        // for the no-argument form.
        return aroundResult(joinPoint, canReadInfo(), "", hasArgs(joinPoint));
    }

    /**
     * Names compared with Method.getName() in aroundCallGetMethod, whatever the declaring class.
     */
    private static final String GET_DEVICE_ID_NAME = "getDeviceId";
    private static final String GET_IMEI_NAME = "getImei";
    private static final String GET_MEID_NAME = "getMeid";
    private static final String GET_SIM_SERIAL_NAME = "getSimSerialNumber";
    private static final String GET_SUBSCRIBER_ID_NAME = "getSubscriberId";
    private static final String GET_LINE1_NUMBER_NAME = "getLine1Number";
    private static final String GET_SSID_NAME = "getSSID";
    private static final String GET_BSSID_NAME = "getBSSID";
    private static final String GET_INSTALLED_APPLICATIONS_NAME = "getInstalledApplications";
    private static final String GET_INSTALLED_PACKAGES_NAME = "getInstalledPackages";

    // 反射
    @Around(DECLARED_METHODS_POINTCUT + " && !within(com.bridato..*)")
    public Object aroundCallGetDeclaredMethod(final ProceedingJoinPoint joinPoint) {
        // When the SDK or target checks fail, the real getDeclaredMethods runs unchanged.
        if (!needCutGetMethod(joinPoint)) {
            return aroundOldResult(joinPoint);
        }
        logIfNeed(TAG, "POINT_CUT_CONTENT_CLASS_GET_DECLARED_METHOD success:" + joinPoint + Log.getStackTraceString(new Throwable("cjx")));
        // Callers get an empty array, so reflective scans of TelephonyManager methods through
        // getDeclaredMethods find nothing.
        return new Method[0];
    }

    /**
     * True only on SDK 29 and above on both OS branches, and only when the receiver is a Class
     * whose simple name contains TelephonyManager. Trace: with isHarmonyOs true on SDK 28 the
     * first check passes but the equality test rejects it, while on SDK 30 either branch reaches
     * the target checks.
     */
    private boolean needCutGetMethod(ProceedingJoinPoint joinPoint) {
        if (OsUtils.isHarmonyOs()) {
            if (Build.VERSION.SDK_INT < 28) { // api 28
                return false;
            }
        } else {
            if (Build.VERSION.SDK_INT < 29) { // api 29
                return false;
            }
        }
        if (Build.VERSION.SDK_INT == 28 && OsUtils.isHarmonyOs()) {
            return false;
        }
        if (joinPoint == null) {
            return false;
        }
        if (joinPoint.getTarget() == null) {
            return false;
        }
        // getDeclaredMethods is an instance method of Class, so the join point's target is the
        // Class being inspected.
        Object target = joinPoint.getTarget();
        if (!(target instanceof Class)) {
            return false;
        }
        Class cls = (Class) target;
        // A substring test on the simple name, so any class whose simple name contains the word
        // also matches.
        String clsName = cls.getSimpleName();
        if (!clsName.contains("TelephonyManager")) {
            return false;
        }
        return true;
    }

    @Around(METHOD_INVOKE_POINTCUT + " && !within(com.bridato.behaviorhooks..*) && !within(com.swift.sandhook..*)")
    public Object aroundCallGetMethod(final ProceedingJoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        // For Method.invoke the target is the reflected Method; any other target passes through.
        if (!(target instanceof Method)) {
            return aroundOldResult(joinPoint);
        }
        Method m = (Method) target;
        // Matching uses the method name alone, so a method with one of these names on any class
        // gets the same treatment.
        String name = m.getName();
        // Disabled and uncached: the reflective call never runs and null is returned.
        if (GET_SUBSCRIBER_ID_NAME.equals(name)) {
            logIfNeed(TAG, "method invoke intercept:" + m.getName());
            boolean isAllow = false;
            return aroundResult(joinPoint, isAllow, true);
        } else if (GET_SIM_SERIAL_NAME.equals(name) || GET_IMEI_NAME.equals(name) || GET_DEVICE_ID_NAME.equals(name) || GET_MEID_NAME.equals(name)) {
            logIfNeed(TAG, "method invoke intercept:" + m.getName());
            boolean isAllow = false;
            return aroundResult(joinPoint, isAllow, false);
        } else if (GET_SSID_NAME.equals(name) || GET_BSSID_NAME.equals(name) || GET_LINE1_NUMBER_NAME.equals(name)) {
            logIfNeed(TAG, "method invoke intercept:" + m.getName());
            boolean isAllow = canReadInfo();
            return aroundResult(joinPoint, isAllow, true);
        } else if (GET_INSTALLED_APPLICATIONS_NAME.equals(name)) {
            return emptyApplicationList;
        } else if (GET_INSTALLED_PACKAGES_NAME.equals(name)) {
            return emptyPackageList;
        } else {
            return aroundOldResult(joinPoint);
        }
    }

    @Around(DEFAULT_SENSOR_POINTCUT)
    public Object aroundCallGetDefaultSensor(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (canReadInfo()) {
            // proceed() with no arguments reuses the original ones; without agreement the caller
            // gets null in place of a Sensor.
            return joinPoint.proceed();
        }
        return null;
    }

    @Around(RUNTIME_EXEC_POINTCUT)
    public Object aroundCallRuntimeExec(ProceedingJoinPoint joinPoint) {
        // Only the String overload is inspected; a String[] or other first argument falls through
        // to the real exec.
        Object arg = getArg(joinPoint, 0);
        if (!(arg instanceof String)) {
            return aroundOldResult(joinPoint);
        }
        String argStr = (String) arg;
        // Commands containing either substring get the DummyProcess singleton and no process is
        // started; with enable false, aroundResult returns its default and never proceeds.
        if (argStr.contains(MAC_COMMAND) || argStr.contains(LIST_PACKAGES_COMMAND)) {
            logIfNeed(TAG, "Runtime.exec command=" + arg);
            return aroundResult(joinPoint, false, DummyProcess.getInstance(), true);
        } else {
            return aroundOldResult(joinPoint);
        }
    }

    private static final String NBTSTAT_COMMAND = "nbtstat";

    /**
     * Second advice on the same pointcut, so both wrap the same exec call; proceeding from one
     * enters the other before the real call, so a command replaced by either advice never runs.
     */
    @Around(RUNTIME_EXEC_POINTCUT)
    public Object aroundCallRuntimeExecMac(ProceedingJoinPoint joinPoint) {
        Object arg = getArg(joinPoint, 0);
        if (!(arg instanceof String)) {
            return aroundOldResult(joinPoint);
        }
        final String argStr = (String) arg;
        if (argStr.contains(NBTSTAT_COMMAND)) {
            logIfNeed(TAG, "Runtime.exec command=" + arg);
            return aroundResult(joinPoint, false, DummyProcess.getInstance(), true);
        }
        return aroundOldResult(joinPoint);
    }

    private static String formatCallerFrame(final StackTraceElement[] elems, final int index) {
        // Index 0 maps to array element 4; an index at or past the array length gives the
        // placeholder instead of an ArrayIndexOutOfBoundsException. For getCallers(10) on a
        // 9-frame stack, indexes 0 to 4 print frames 4 to 8 and the other five print the
        // placeholder.
        final int adjustedIndex = index + 4;// 偏移，去掉接口调用内部的栈信息
        if (adjustedIndex >= elems.length) {
            return "<bottom of call stack>";
        }
        StackTraceElement element = elems[adjustedIndex];
        return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
    }

    /**
     * Builds one space-separated line of count frames; in this class it is called only inside
     * isLogEnable-guarded blocks.
     */
    public static String getCallers(final int count) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(formatCallerFrame(elements, i)).append(" ");
        }
        return builder.toString();
    }

    /**
     * Key for reflective calls: declaring class, parameter types and name, plus a deep hash of the
     * argument values; the invoke receiver is not part of it. TelephonyManager.getNetworkOperator
     * gives "android.telephony.TelephonyManager-[]-getNetworkOperator_1", because
     * Arrays.deepHashCode of an empty array is 1.
     */
    public static String genMethodCacheKey(Method method, Object[] args) {
        int argsHash = Arrays.deepHashCode(args);
        return String.format("%s-%s-%s", method.getDeclaringClass().getName(), Arrays.toString(method.getParameterTypes()), method.getName()) + "_" + argsHash;
    }

    /**
     * Key for ordinary calls: declaring type, runtime argument classes, name, a deep hash of the
     * arguments and the receiver's hash, which is 0 for static calls such as
     * NetworkInterface.getNetworkInterfaces. Primitive arguments arrive boxed, so
     * getPackageInfo(name, 0) lists [class java.lang.String, class java.lang.Integer]. A null
     * argument makes getClass throw.
     */
    public static String genJointCacheKey(ProceedingJoinPoint joint) {
        Object[] args = joint.getArgs();
        Class[] argTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            argTypes[i] = args[i].getClass();
        }
        Signature signature = joint.getSignature();
        int argsHash = Arrays.deepHashCode(args);
        return String.format("%s-%s-%s", signature.getDeclaringType().getName(), Arrays.toString(argTypes), signature.getName()) + "_" + argsHash + "_" + Objects.hashCode(joint.getTarget());
    }

    /**
     * Entries are overwritten, never removed, so one entry per distinct key stays for the life of
     * the process, and only its stored time decides whether it is fresh.
     */
    private static Map<Object, TimeLimitObj> timeLimitCache = new ConcurrentHashMap<>(16);
    /**
     * 30 × 1000 = 30 000 ms freshness window for timeLimitCache entries.
     */
    public static final long CACHE_TIMEOUT_MS = 30 * 1000;

    /**
     * Chooses the timeLimitCache key: for Method.invoke join points the reflected method and its
     * argument array are used, so the same reflective call from different sites shares one entry;
     * every other join point uses genJointCacheKey.
     */
    public static String mapFunction(ProceedingJoinPoint joinPoint) {
        Object target = joinPoint.getTarget();
        Object[] args = joinPoint.getArgs();
        String functionId = null;
        if (target instanceof Method && args != null) {
            if (args.length == 1) {// 反射调用 Method.invoke(Object)，无参数
                functionId = genMethodCacheKey((Method) target, new Object[0]);
            } else if (args.length == 2 && args[1] instanceof Object[]) {// 反射调用 Method.invoke(Object, Object...)
                functionId = genMethodCacheKey((Method) target, (Object[]) args[1]);
            } else {
                functionId = genJointCacheKey(joinPoint);
            }
        } else {
            functionId = genJointCacheKey(joinPoint);
        }
        return functionId;
    }

    @Around(PRIMARY_CLIP_POINTCUT + " && !within(android.content.MyxjClipboardManager)")
    public Object getPrimaryClip(final ProceedingJoinPoint joinPoint) {
        // With agreement the clipboard is read on every call, since ignoreCache is true; without
        // agreement null replaces the ClipData.
        if (canReadInfo()) {
            return aroundResult(joinPoint, canReadInfo(), null, true);
        } else {
            return null;
        }
    }

    /**
     * The first pointcut leaves out androidx and two further packages; the second takes
     * com.bridato and those two packages, again without androidx.
     */
    private static final String QUERY_INTENT_ACTIVITIES_POINTCUT = "call(* android.content.pm.PackageManager.queryIntentActivities(..)) && !within(androidx..*) && !within(com.bytedance..*) && !within(com.getui..*)";
    private static final String QUERY_INTENT_ACTIVITIES_POINTCUT_WHITE_LIST = "call(* android.content.pm.PackageManager.queryIntentActivities(..)) && !within(androidx..*) && ( within(com.bridato..*)  || within(com.bytedance..*) || within(com.getui..*))";

    /**
     * Recognises a launcher query: the first argument must be an Intent with ACTION_MAIN and
     * CATEGORY_LAUNCHER. A missing argument, a non-Intent or a null intent throws inside the try
     * and counts as false.
     */
    private boolean isGetAppList(final ProceedingJoinPoint joinPoint) {
        try {
            Intent intent = (Intent) joinPoint.getArgs()[0];
            final String action = intent.getAction();
            final Set<String> categories = intent.getCategories();
            if (Intent.ACTION_MAIN.equals(action) && categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Around(QUERY_BROADCAST_RECEIVERS_POINTCUT)
    public Object aroundCallQueryBroadcastReceivers(final ProceedingJoinPoint joinPoint) {
        logIfNeed(TAG, "aroundCallQueryBroadcastReceivers:" + Log.getStackTraceString(new Throwable("cjx")));
        // enable and ignoreCache are both true, so the real query runs every time. A failure
        // inside it gives null from aroundOldResult; the new ArrayList is returned only for a null
        // join point or an error in aroundResult itself.
        return aroundResult(joinPoint, true, new ArrayList(), true);
    }

    @Around(QUERY_INTENT_ACTIVITIES_POINTCUT_WHITE_LIST)
    public Object queryIntentActivitiesOnWhiteList(final ProceedingJoinPoint joinPoint) {
        // Non-launcher queries always run, and a failure yields an empty list.
        if (!isGetAppList(joinPoint)) {
            return aroundOldResult(joinPoint, new ArrayList<>());
        }
        // Launcher queries without agreement get a new empty list instead of the activity list.
        if (!canReadInfo()) {
            if (isLogEnable()) {
                LogUtils.e(TAG, "queryIntentActivitiesOnWhiteList canReadAppList=false", new Throwable(TAG));
            }
            return new ArrayList<>();
        }
        return aroundOldResult(joinPoint, new ArrayList<>());
    }

    @Around(QUERY_INTENT_ACTIVITIES_POINTCUT)
    public Object queryIntentActivities(final ProceedingJoinPoint joinPoint) {
        // Behaves like queryIntentActivitiesOnWhiteList for the call sites matched by the broader
        // pointcut.
        if (!isGetAppList(joinPoint)) {
            return aroundOldResult(joinPoint, new ArrayList<>());
        }
        if (!canReadInfo()) {
            if (isLogEnable()) {
                LogUtils.e(TAG, "queryIntentActivities canReadAppList=false", new Throwable(TAG));
            }
            return new ArrayList<>();
        }
        if (!canReadInfo()) {
            Throwable throwable = new Throwable(TAG);
            if (isLogEnable()) {
                LogUtils.e(TAG, "queryIntentActivities isAllowQuery=false", throwable);
            }
            final String exception = Log.getStackTraceString(throwable);
            return new ArrayList<>();
        }
        return aroundOldResult(joinPoint, new ArrayList<>());
    }

    /**
     * The first pointcut covers every caller outside com.bridato and two other packages, and the
     * second covers exactly those three, so each call site gets one of the two advices.
     */
    private static final String GET_SERIAL_POINTCUT = "call(* android.os.Build.getSerial(..)) && !within(com.bridato..*) && !within(com.alipay.security..*) && !within(com.bytedance..*)";
    private static final String GET_SERIAL_POINTCUT_WHITE_LIST = "call(* android.os.Build.getSerial(..)) && ( within(com.bridato..*) || within(com.alipay.security..*) || within(com.bytedance..*))";

    @Around(GET_SERIAL_POINTCUT_WHITE_LIST)
    public Object getSerialOnWhiteList(final ProceedingJoinPoint joinPoint) {
        // Whitelisted callers read the serial only with agreement, and the first non-null value is
        // kept for the process; without agreement they get Build.UNKNOWN.
        return aroundResult(joinPoint, canReadInfo(), Build.UNKNOWN, false);
    }

    @Around(GET_SERIAL_POINTCUT)
    public Object getSerial(final ProceedingJoinPoint joinPoint) {
        if (isLogEnable()) {
            LogUtils.e(TAG, "getSerial", new Throwable(TAG));
        }
        // All other callers get Build.UNKNOWN, and the real getSerial never runs.
        return Build.UNKNOWN;
    }


    private static final String SIM_OPERATOR_POINTCUT = "call(* android.telephony.TelephonyManager.getSimOperator(..))";

    @Around(SIM_OPERATOR_POINTCUT)
    public Object getSimOperator(final ProceedingJoinPoint joinPoint) {
        // Agreement-gated; the no-argument form keeps its first non-null value for the process, an
        // overload with arguments proceeds each time, and without agreement null is returned.
        return aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    private static final String SIM_OPERATOR_NAME_POINTCUT = "call(* android.telephony.TelephonyManager.getSimOperatorName(..))";

    @Around(SIM_OPERATOR_NAME_POINTCUT)
    public Object getSimOperatorName(final ProceedingJoinPoint joinPoint) {
        // Same policy as getSimOperator.
        return aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    private static final String SIM_OPERATOR_NAME_FOR_PHONE_POINTCUT = "call(* android.telephony.TelephonyManager.getSimOperatorNameForPhone(..))";

    @Around(SIM_OPERATOR_NAME_FOR_PHONE_POINTCUT)
    public Object getSimOperatorNameForPhone(final ProceedingJoinPoint joinPoint) {
        // Same policy as getSimOperator.
        return aroundResult(joinPoint, canReadInfo(), hasArgs(joinPoint));
    }

    private static final String SET_DEFAULT_UNCAUGHT_EXCEPTION_HANDLER_POINTCUT = "call(* java.lang.Thread.setDefaultUncaughtExceptionHandler(..)) && !within(com.tencent.bugly..*) && !within(xcrash..*)";

    @Around(SET_DEFAULT_UNCAUGHT_EXCEPTION_HANDLER_POINTCUT)
    public Object setDefaultUncaughtExceptionHandler(final ProceedingJoinPoint joinPoint) {
        // Returns null without proceeding, so callers outside the two excluded packages never
        // install a default handler.
        return null;
    }

    private static final String SET_UNCAUGHT_EXCEPTION_HANDLER_POINTCUT = "call(* java.lang.Thread.setUncaughtExceptionHandler(..)) && !within(com.tencent.bugly..*) && !within(xcrash..*)";

    @Around(SET_UNCAUGHT_EXCEPTION_HANDLER_POINTCUT)
    public Object setUncaughtExceptionHandler(final ProceedingJoinPoint joinPoint) {
        // Likewise drops per-thread handler installation for the same callers.
        return null;
    }


}
