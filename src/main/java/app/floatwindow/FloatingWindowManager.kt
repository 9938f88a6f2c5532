/*
 * Detects floating windows over an activity by reading the views and layout params that
 * WindowManagerHook has recorded, treating them as parallel lists that share indices. The
 * token-based lookups keep a window whose token is null, equals the activity's window token, or
 * equals the target window's own param token. The view-based lookup takes the hooked views after
 * the target decor view, up to the next decor view of any activity in ActivityTracker. Both
 * has-methods return only a Boolean: the token one counts with the same token rule, and the view
 * one checks whether the view lookup is non-empty.
 */
package app.floatwindow

import android.app.Activity
import android.view.View
import com.bridato.shortvideo.tracker.ActivityTracker

object FloatingWindowManager {
    /**
     * 通过窗口 token 的方式获取存在的悬浮窗口
     * @return List<View> 存在的悬浮窗列表
     */
    fun getFloatWindowViewByToken(activity: Activity): List<View> {
        val topView = activity.window.decorView
        val activityToken = topView.windowToken
        // Indices in this list must line up with getWindowParams(), so the view and the param read
        // at the same index describe the same window.
        val windowViews = WindowManagerHook.getWindowViews().map { it }.toMutableList()
        val topViewIndex = windowViews.indexOfFirst { it == topView }
        // A target whose decor view is not among the hooked views has no floating windows.
        if (topViewIndex < 0) return emptyList()
        val windowParams = WindowManagerHook.getWindowParams()
        // Windows whose token equals the target's own param token are also kept, and null-token
        // windows are always included.
        val topToken = windowParams[topViewIndex].token
        val views = mutableListOf<View>()
        windowParams.forEachIndexed { index, param ->
            val windowToken = param.token
            if (index != topViewIndex) {
                if (windowToken == activityToken) {
                    views += windowViews[index]
                } else if (windowToken == null || windowToken == topToken) {
                    views += windowViews[index]
                }
            }
        }
        return views
    }

    /**
     * 通过比对各 Activity 的 DecorView 的方式获取存在的悬浮窗口
     *
     * @return List<View> 存在的悬浮窗列表
     */
    fun getFloatWindowViewByView(activity: Activity): List<View> {
        val topView = activity.window.decorView
        val activityViews = ActivityTracker.getInstance().activitySet
            .map { it.value.window.decorView }
            .toMutableList()
        val windowViews = WindowManagerHook.getWindowViews().map { it }.toMutableList()
        val topViewIndex = windowViews.indexOfFirst { it == topView }
        if (topViewIndex < 0) return emptyList()
        val views = mutableListOf<View>()
        // 收集目标窗口之上的窗口，遇到下一个 Activity 的窗口即停止
        var index = topViewIndex + 1
        // Example: views [A, T, F1, F2, B], with T the target and B another activity's decor view,
        // yield [F1, F2]; without B the loop runs to the end of the list.
        while (index < windowViews.size && !activityViews.contains(windowViews[index])) {
            views += windowViews[index]
            index++
        }
        return views
    }

    /**
     * 判断是否存在与目标窗口关联的悬浮窗
     * @param activity 目标窗口，为空时返回 false
     * @return Boolean 是否存在悬浮窗口
     */
    fun hasFloatWindowByToken(activity: Activity?): Boolean {
        if (activity != null) {
            val topView = activity.window.decorView
            val activityToken = topView.windowToken
            val windowViews = WindowManagerHook.getWindowViews().map { it }.toMutableList()
            val topViewIndex = windowViews.indexOfFirst { it == topView }
            if (topViewIndex < 0) return false
            val windowParams = WindowManagerHook.getWindowParams()
            val topToken = windowParams[topViewIndex].token
            val windowTokens = windowParams.map { it.token }
            // 目标窗口自身的 token 也会被计入，所以需要多于一个
            return windowTokens.filter { windowToken ->
                windowToken == activityToken || windowToken == null || windowToken == topToken
            }.size > 1
        }
        // A null activity returns here without reading the hook.
        return false
    }

    /**
     * 判断是否存在悬浮窗
     * @param activity 目标窗口
     * @return Boolean 是否存在悬浮窗口
     */
    fun hasFloatingWindowByView(activity: Activity): Boolean {
        return getFloatWindowViewByView(activity).isNotEmpty()
    }

}
