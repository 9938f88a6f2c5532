/*
 * Reads two privacy-sensitive device values, the Android ID and a network interface's hardware
 * address, at most twice each, and caches the first non-empty result for the process. valueCache
 * and retryCounts are static concurrent maps keyed by the key constants. Each getter checks the
 * cache, then checks it again inside a block locked on the key constant before reading the value
 * and bumping the count.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogUtils;

import com.bridato.shortvideo.aop.MethodAspect;

import java.net.NetworkInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrivacyCaller {

    private static final String TAG = "PrivacyCaller";
    private static final String androidIdKey = "KEY_ANDROID_ID";
    private static final String hardwareAddressKey = "KEY_HARDWARE_ADDRESS";
    /**
     * Number of reads allowed per key; after two reads that gave no usable value, the getters
     * return their empty result without querying again.
     */
    private static final int maxRetryCount = 2;


    /**
     * Holds only non-empty values: a String for the Android ID and a byte array for the hardware
     * address.
     */
    private static final Map<String, Object> valueCache = new ConcurrentHashMap<>(32);
    /**
     * Attempts made per key, successful or not; the shown code only ever increments them.
     */
    private static final Map<String, Integer> retryCounts = new ConcurrentHashMap<>(32);


    public static String getAndroidIdFromSecure(ContentResolver contentResolver) {
        String cacheValue = getCachedString(androidIdKey);
        if (cacheValue != null) {
            return cacheValue;
        }
        try {
            // The second check under the lock means a thread that waited behind a successful read
            // returns the cached value instead of reading and counting again.
            synchronized (androidIdKey) {
                String androidId = getCachedString(androidIdKey);
                if (androidId != null) {
                    return androidId;
                }

                int count = getRetryCount(androidIdKey);
                if (count < maxRetryCount) {
                    androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
                    // A null or empty read is not cached, but it still uses one attempt and is
                    // returned as is, so a caller may get null here rather than the empty string.
                    if (androidId != null && !TextUtils.isEmpty(androidId)) {
                        valueCache.put(androidIdKey, androidId);
                    }
                    retryCounts.put(androidIdKey, ++count);

                    if (isLogEnabled()) {
                        LogUtils.logWithStack(TAG, "getAndroidIdBySecure result:" + androidId + ", count:" + count,
                                new Throwable(TAG));
                    }
                    return androidId;
                }
            }
        } catch (Exception ignore) {
        }
        // Reached once both attempts are used, or when the read throws; a throwing read is not
        // counted as an attempt.
        return "";
    }


    /**
     * Same flow as getAndroidIdFromSecure, but reads Settings.System; it shares androidIdKey's
     * cache and count, so a value from either getter serves both, and together they get two
     * attempts.
     */
    public static String getAndroidIdFromSystem(ContentResolver contentResolver) {
        String cacheValue = getCachedString(androidIdKey);
        if (cacheValue != null) {
            return cacheValue;
        }
        try {
            synchronized (androidIdKey) {
                String androidId = getCachedString(androidIdKey);
                if (androidId != null) {
                    return androidId;
                }

                int count = getRetryCount(androidIdKey);
                if (count < maxRetryCount) {
                    androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
                    if (androidId != null && !TextUtils.isEmpty(androidId)) {
                        valueCache.put(androidIdKey, androidId);
                    }
                    retryCounts.put(androidIdKey, ++count);

                    if (isLogEnabled()) {
                        LogUtils.logWithStack(TAG, "getAndroidIdBySecure result:" + androidId + ", count:" + count,
                                new Throwable(TAG));
                    }
                    return androidId;
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * 获取Android ID：通用埋点方法
     *
     * @param context      上下文对象
     * @param defaultValue 当Android ID获取失败时的默认返回值，应该是唯一标识
     * @return Android ID
     */
    public static String getAndroidIdForAnalytics(Context context, String defaultValue) {
        // A null or empty ID, including the empty results left once the attempts are used up,
        // returns defaultValue; so does a null context, which throws inside the try.
        try {
            String androidId = getAndroidIdFromSecure(context.getContentResolver());
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            if (isLogEnabled()) {
                LogUtils.log(TAG, "getAndroidIdForAnalytics result:" + androidId);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    /**
     * 获取初始化次数
     */
    private static int getRetryCount(@NonNull String key) {
        Integer count = retryCounts.get(key);
        return count == null ? 0 : count;
    }

    /**
     * 获取缓存值:byte[]
     */
    @Nullable
    private static byte[] getCachedBytes(@NonNull String key) {
        Object value = valueCache.get(key);
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (bytes.length > 0) {
                return bytes;
            }
        }
        return null;
    }

    /**
     * 获取缓存值：String
     */
    @Nullable
    private static String getCachedString(@NonNull String key) {
        Object value = valueCache.get(key);
        if (value instanceof String) {
            String ret = (String) value;
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        }
        return null;
    }

    /**
     * 获取本机硬件地址
     *
     * @param net 网络接口
     * @return 硬件地址，不在主线程时为 null
     */
    public static byte[] getHardwareAddress(NetworkInterface net) {
        if (null == net) {
            return null;
        }
        // isMainProcess compares loopers, so a call from any thread other than the main thread
        // gets null; this log line is not gated by isLogEnabled.
        if (!isMainProcess()) {
            LogUtils.log(TAG, "getHardwareAddress sIsInMainProcess:false, return null");
            return null;
        }
        byte[] cacheValue = getCachedBytes(hardwareAddressKey);
        if (cacheValue != null) {
            return cacheValue;
        }

        try {
            synchronized (hardwareAddressKey) {
                byte[] hardwareAddress = getCachedBytes(hardwareAddressKey);
                if (hardwareAddress != null) {
                    return hardwareAddress;
                }

                int count = getRetryCount(hardwareAddressKey);
                if (count < maxRetryCount) {
                    // Builds the join point for net.getHardwareAddress() from the static part and
                    // passes it, together with MethodAspect's instance, to
                    // aroundGetHardwareAddress.
                    JoinPoint point = Factory.makeJP(hardwareAddressPoint, null, net);
                    hardwareAddress = (byte[]) aroundGetHardwareAddress(net, point, MethodAspect.aspectOf(),
                            (ProceedingJoinPoint) point);
                    // Trace: aroundGetHardwareAddress yields an empty array, which is not cached,
                    // so the first two calls return that empty array with counts 1 and 2, and
                    // later calls return null.
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        valueCache.put(hardwareAddressKey, hardwareAddress);
                    }
                    retryCounts.put(hardwareAddressKey, ++count);

                    if (isLogEnabled()) {
                        LogUtils.logWithStack(TAG, "getHardwareAddress result:" + hardwareAddress + ", count:" + count,
                                new Throwable(TAG));
                    }
                    return hardwareAddress;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    // 直接读取网络接口的硬件地址
    private static final byte[] invokeGetHardwareAddress(NetworkInterface net, JoinPoint point) {
        try {
            // Direct read; a SocketException is rethrown unchecked through rethrow.
            return net.getHardwareAddress();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static boolean isMainProcess() {
        // A thread without a looper gets null from myLooper, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // 不读取真实地址，始终返回空数组
    private static final Object aroundGetHardwareAddress(NetworkInterface net, JoinPoint point, MethodAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        return new byte[0];
    }

    /**
     * 原样返回传入的值
     *
     * @param defaultValue 内容
     */
    public static String withDefault(String defaultValue) {
        return defaultValue;
    }

    private static boolean isLogEnabled() {
        // Fixed false, so every log branch gated on isLogEnabled in this class is skipped.
        return false;
    }

    private static JoinPoint.StaticPart hardwareAddressPoint;
    static {
        // Runs at class initialisation, so hardwareAddressPoint is set before getHardwareAddress
        // builds a join point from it.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PrivacyCaller.java", PrivacyCaller.class);
        // Static part describing NetworkInterface.getHardwareAddress(), which declares
        // SocketException and returns byte[].
        hardwareAddressPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getHardwareAddress", "java.net.NetworkInterface", "", "", "java.net.SocketException", "[B"), 128);
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, which lets checked throwables escape
        // without a throws clause; the method itself never returns.
        throw (T) thrown;
    }
}
