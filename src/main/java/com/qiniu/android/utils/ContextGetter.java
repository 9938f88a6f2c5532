/*
 * Finds an Android application Context and caches it in a static field, trying the cached value,
 * then GlobalConfiguration.appContext, then reflection on android.app.ActivityThread. The static
 * initializer fills the three join-point static parts first, then resolves the context once. Each
 * reflective call goes through MethodAspect's around advice with a closure whose run calls the
 * matching invoke_aroundBody method. Those methods rethrow any failure unchanged through rethrow$.
 */
package com.qiniu.android.utils;

import android.app.Application;
import android.content.Context;

import com.bridato.shortvideo.aop.MethodAspect;
import com.qiniu.android.storage.GlobalConfiguration;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ContextGetter {
    /**
     * Set only by the static initializer and by a successful reflective lookup; it stays null when
     * every source fails.
     */
    private static Context context;

    static {
        // Must come first, because the reflective lookup in applicationContext builds join points
        // from the ajc$tjp fields.
        ajc$preClinit();
        context = applicationContext();
    }

    private ContextGetter() {}

    /**
     * GlobalConfiguration.appContext is returned without being cached, and while the field stays
     * null each call repeats the reflective lookup. The result can be null.
     */
    public static Context applicationContext() {
        if (context != null) {
            return context;
        }
        if (GlobalConfiguration.appContext != null) {
            return GlobalConfiguration.appContext;
        }
        Application application = getApplicationUsingReflection();
        if (application != null) {
            context = application.getApplicationContext();
        }
        return context;
    }

    /**
     * Calls the static currentApplication first; if that gives null, gets the current
     * ActivityThread instance and calls getApplication on it. Any exception is printed and null is
     * returned.
     */
    private static Application getApplicationUsingReflection() {
        Application application = null;
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClz.getMethod("currentApplication");
            // Target and arguments are null because currentApplication is static and takes no
            // parameters; Method.invoke accepts a null argument array for such a method.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, method, null, null);
            MethodAspect aspect = MethodAspect.aspectOf();
            Object[] closureState = {method, null, null, joinPoint};
            application = (Application) aspect.aroundCallGetMethod(new ContextGetter$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(16));
            if (application == null) {
                method = activityThreadClz.getMethod("currentActivityThread");
                joinPoint = Factory.makeJP(ajc$tjp_1, null, method, null, null);
                aspect = MethodAspect.aspectOf();
                closureState = new Object[]{method, null, null, joinPoint};
                Object activityThread = aspect.aroundCallGetMethod(new ContextGetter$AjcClosure3(closureState)
                        .linkClosureAndJoinPoint(16));
                // Called on the instance just obtained, so this join point and closure carry
                // activityThread as the target.
                method = activityThreadClz.getMethod("getApplication");
                joinPoint = Factory.makeJP(ajc$tjp_2, null, method, activityThread, null);
                aspect = MethodAspect.aspectOf();
                closureState = new Object[]{method, activityThread, null, joinPoint};
                application = (Application) aspect.aroundCallGetMethod(new ContextGetter$AjcClosure5(closureState)
                        .linkClosureAndJoinPoint(16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * Any Throwable from the call, including the checked IllegalAccessException and
     * InvocationTargetException, leaves unchanged through rethrow$, so none need declaring.
     */
    public static final Object invoke_aroundBody0(Method method, Object object, Object[] objects, JoinPoint joinPoint) {
        try {
            return method.invoke(object, objects);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same rethrowing call, used for the currentActivityThread step.
     */
    public static final Object invoke_aroundBody2(Method method, Object object, Object[] objects, JoinPoint joinPoint) {
        try {
            return method.invoke(object, objects);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same rethrowing call, used for the getApplication step.
     */
    public static final Object invoke_aroundBody4(Method method, Object object, Object[] objects, JoinPoint joinPoint) {
        try {
            return method.invoke(object, objects);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions from the reflective call unchanged.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so any Throwable passes through;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Static parts for the three reflective call sites, one for each lookup step.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    /**
     * Every call site has the same Method.invoke signature; only the final number differs between
     * the three.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ContextGetter.java", ContextGetter.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method",
                "java.lang.Object:[Ljava.lang.Object;", "arg0:arg1", "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException", "java.lang.Object"), 44);
        ajc$tjp_1 = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method",
                "java.lang.Object:[Ljava.lang.Object;", "arg0:arg1", "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException", "java.lang.Object"), 47);
        ajc$tjp_2 = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method",
                "java.lang.Object:[Ljava.lang.Object;", "arg0:arg1", "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException", "java.lang.Object"), 48);
    }
}
