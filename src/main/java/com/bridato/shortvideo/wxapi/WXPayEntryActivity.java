/*
 * Receives the WeChat Pay result and hands its error code to WechatPay. onCreate first applies the
 * same Android 8.0 translucent-theme orientation reset as the share callback, through
 * isTranslucent, MethodAspect's around advice and invokeAroundBody. It then creates the IWXAPI and
 * passes the launch intent to it. The SDK calls back onResp, which forwards the code, logs it and
 * closes the activity. onNewIntent reuses the same api instance, so onCreate must have run before
 * any later intent arrives.
 */
package com.bridato.shortvideo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import app.util.StringUtils;
import app.util.LogUtils;
import app.aop.WxPayEntryClosure;
import app.support.AppConfig;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.aop.MethodAspect;
import com.bridato.shortvideo.pay.wechat.WechatPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Join point description of the reflective Method.invoke call, created once in the static
     * block and shared by every isTranslucent call.
     */
    private static JoinPoint.StaticPart invokeStaticPart;

    /**
     * Created in onCreate and reused by onNewIntent; it dispatches parsed responses back to this
     * activity as the event handler.
     */
    private IWXAPI api;

    private static void initStaticParts() {
        Factory factory = new Factory("WXPayEntryActivity.java", WXPayEntryActivity.class);
        invokeStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method", "java.lang.Object:[Ljava.lang.Object;", "arg0:arg1", "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException", "java.lang.Object"), 64);
    }

    /**
     * Around-advice body: invokes the method reflectively and rethrows any failure as-is via
     * sneakyThrow.
     */
    public static final Object invokeAroundBody(WXPayEntryActivity thisObject, Method method, Object receiver, Object[] args, JoinPoint joinPoint) {
        try {
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static {
        initStaticParts();
    }

    /**
     * Sets the private ActivityInfo orientation to -1 (unspecified); any reflection failure is
     * printed and reported as false, and onCreate ignores the result.
     */
    private boolean resetScreenOrientation() {

        try {
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(this);
            activityInfo.screenOrientation = -1;
            mActivityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 判断当前 Activity 是否使用了透明或浮动主题
     */
    private boolean isTranslucent() {
        try {
            //通过反射获取到R.styleable.Window的int数组
            Class R_styleable = Class.forName("com.android.internal.R$styleable");
            Field window = R_styleable.getField("Window");
            int styleable[] = (int[]) window.get(null);
            //通过ActivityInfo的isTranslucentOrFloating方法判断是否有设置透明主题
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            // The attributes are recycled in the finally block so the TypedArray is released even
            // when the advised call throws.
            TypedArray typedArray = obtainStyledAttributes(styleable);
            boolean result;
            try {
                Object[] objArgs = new Object[]{typedArray};
                JoinPoint joinPoint = Factory.makeJP(invokeStaticPart, this, isTranslucentOrFloating, null, objArgs);
                // Closure arguments are this activity, the method, a null receiver for the static
                // call and the argument array, followed by the join point.
                ProceedingJoinPoint closureJoinPoint = new WxPayEntryClosure(new Object[]{this, isTranslucentOrFloating, null, objArgs, joinPoint}).linkClosureAndJoinPoint(4112);
                result = (boolean) MethodAspect.aspectOf().aroundCallGetMethod(closureJoinPoint);
            } finally {
                typedArray.recycle();
            }
            isTranslucentOrFloating.setAccessible(false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在 Android 8.0 上，透明主题的页面先重置屏幕方向
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Limited to API 26 and placed before super.onCreate, where the platform checks
        // orientation against translucent themes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                resetScreenOrientation();
            }
        }

        super.onCreate(savedInstanceState);

        // Layout shown briefly while the SDK delivers the result.
        setContentView(R.layout.pay_result);

        // The app id from AppConfig must match the one used to start the payment, or the SDK will
        // not dispatch the response to this activity.
        api = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the response now being
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Every result, whether success, cancel or error, goes to the WechatPay singleton as a raw
        // errCode before the activity closes.
        WechatPay.getInstance().onResp(resp.errCode);
        LogUtils.log(StringUtils.newBuilder("onPayFinish, errCode = ").append(resp.errCode).toString());
        // Finishing right after the result is forwarded means this screen never stays on the back
        // stack.
        finish();
    }

    /**
     * Rethrows checked exceptions without declaring them, relying on the unchecked generic cast;
     * the declared return type only lets call sites use "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
