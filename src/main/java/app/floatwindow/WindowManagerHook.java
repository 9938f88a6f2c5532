package app.floatwindow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;

import org.aspectj.lang.JoinPoint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the process's window list from android.view.WindowManagerGlobal by reflection: the root
 * views and their layout params, in the same order (index i of one list belongs to index i of the
 * other). Used by FloatingWindowManager to find floating windows above an activity.
 */
public final class WindowManagerHook {

    private static final String GLOBAL_CLASS = "android.view.WindowManagerGlobal";

    private WindowManagerHook() {
    }

    /** Snapshot of the root views of all windows the process has added. Empty if unreadable. */
    public static List<View> getWindowViews() {
        return readList("mViews");
    }

    /** Snapshot of the layout params of those windows, in the same order. Empty if unreadable. */
    public static List<WindowManager.LayoutParams> getWindowParams() {
        return readList("mParams");
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    @SuppressWarnings("unchecked")
    private static <T> List<T> readList(String fieldName) {
        try {
            Class<?> globalClass = Class.forName(GLOBAL_CLASS);
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = Aspect.invoke_aroundBody0(null, getInstance, null, new Object[0], null);
            Field field = globalClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(global);
            if (value instanceof List) {
                return new ArrayList<>((List<T>) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /** The reflective call point; AroundBodyClosure runs its body. */
    public static final class Aspect {

        /** The body of a reflective call: invokes {@code method} on {@code target} with {@code args}. */
        public static Object invoke_aroundBody0(Aspect aspect, Method method, Object target, Object[] args, JoinPoint joinPoint)
                throws IllegalAccessException, InvocationTargetException {
            return method.invoke(target, args);
        }
    }
}
