/*
 * Receives share and login callbacks through the Umeng Weixin callback activity, adding a
 * workaround before creation for translucent themes on Android 8.0. onCreate checks the theme with
 * isTranslucent, which reads the internal Window styleable array and calls
 * ActivityInfo.isTranslucentOrFloating reflectively. That call goes through MethodAspect's around
 * advice, with invokeAroundBody as the body the advice can proceed into. When the theme is
 * translucent, resetScreenOrientation clears the requested orientation through the private
 * mActivityInfo field, and only then does super.onCreate run.
 */
package com.bridato.shortvideo.wxapi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import app.aop.WxEntryClosure;

import com.bridato.shortvideo.aop.MethodAspect;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class WXEntryActivity extends WXCallbackActivity {

    /**
     * Static description of the Method.invoke call site, built once in the static initializer and
     * passed to every join point that isTranslucent creates.
     */
    private static JoinPoint.StaticPart invokeStaticPart;

    private static void initStaticParts() {
        Factory factory = new Factory("WXEntryActivity.java", WXEntryActivity.class);
        invokeStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method", "java.lang.Object:[Ljava.lang.Object;", "arg0:arg1", "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException", "java.lang.Object"), 38);
    }

    /**
     * Body run when the advice proceeds: performs the reflective call and rethrows any Throwable,
     * including InvocationTargetException, unchanged through sneakyThrow.
     */
    public static final Object invokeAroundBody(WXEntryActivity thisObject, Method method, Object receiver, Object[] args, JoinPoint joinPoint) {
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
     * Writes SCREEN_ORIENTATION_UNSPECIFIED (-1) into the activity's own ActivityInfo so that no
     * fixed orientation remains for the framework to check; returns false and only logs if the
     * field cannot be reached.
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
            // The typed array holds the theme's window attributes and is what
            // isTranslucentOrFloating inspects; it is recycled in the finally block even if the
            // advice throws.
            TypedArray typedArray = obtainStyledAttributes(styleable);
            boolean result;
            try {
                Object[] objArgs = new Object[]{typedArray};
                JoinPoint joinPoint = Factory.makeJP(invokeStaticPart, this, isTranslucentOrFloating, null, objArgs);
                // Packs the receiver, method, target and arguments into a closure so that the
                // around advice can proceed into invokeAroundBody.
                ProceedingJoinPoint closureJoinPoint = new WxEntryClosure(new Object[]{this, isTranslucentOrFloating, null, objArgs, joinPoint}).linkClosureAndJoinPoint(4112);
                // The advice's result is unboxed to boolean, so a null return would throw here and
                // be caught below as false.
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
        // Runs only on API 26, and before super.onCreate, because the
        // translucent-with-fixed-orientation check happens during the platform's own onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                resetScreenOrientation();
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Generic cast that erases to Throwable, letting checked exceptions escape without being
     * declared; the RuntimeException return type only allows callers to write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
