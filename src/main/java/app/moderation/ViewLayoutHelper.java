/*
 * Watches views through layout passes until a caller-supplied LayoutSkipCheck reports done.
 * observeLayout attaches an OnLayoutChangeListener that removes itself once shouldSkip returns
 * true. It records each listener with its view in a weak-keyed map, so clearListeners can detach
 * any listener still attached. A null or GONE view is rejected up front, with a log entry and a
 * toast in debug mode.
 */
package app.moderation;

import android.view.View;

import app.util.StringUtils;
import app.util.LogUtils;

import app.support.AppConfig;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewLayoutHelper {
    public static final String PARSE_VIEW_LAYOUT = "ViewLayoutHelper";
    private WeakHashMap<View.OnLayoutChangeListener, View> listeners = new WeakHashMap(8);

    public void waitForLayout(View view, LayoutSkipCheck layoutFinishListener) {
        observeLayout(view, layoutFinishListener, true);
    }

    public void observeLayout(View view, final LayoutSkipCheck layoutSkipCheck, boolean canSkipListener) {
        if (view == null || view.getVisibility() == View.GONE) {
            if (AppConfig.isDebugMode()) {
                LogUtils.e(StringUtils.newBuilder(PARSE_VIEW_LAYOUT).append(new RuntimeException("ViewLayoutHelperonViewLayout view为null或gone")).toString());
                ToastUtils.showShort("onViewLayout view为null或gone");
                return;
            }
            return;
        }
        // The listener is skipped only when the view already has a nonzero width or height,
        // skipping is allowed and shouldSkip already returns true. For example, a 0x0 view always
        // gets a listener, and waitForLayout always permits skipping.
        if (!(view.getWidth() > 0 || view.getHeight() > 0) || !canSkipListener || !layoutSkipCheck.shouldSkip()) {
            View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (layoutSkipCheck.shouldSkip()) {
                        view.removeOnLayoutChangeListener(this);
                    }
                }
            };
            view.addOnLayoutChangeListener(onLayoutChangeListener);
            this.listeners.put(onLayoutChangeListener, view);
        }
    }

    public void clearListeners() {
        if (this.listeners.isEmpty()) {
            return;
        }
        // Key and value are null-checked because weak keys can be cleared by garbage collection.
        for (Map.Entry<View.OnLayoutChangeListener, View> hashMap : this.listeners.entrySet()) {
            if (hashMap == null) {
                continue;
            }
            View value = hashMap.getValue();
            View.OnLayoutChangeListener key = hashMap.getKey();
            if (value != null && key != null) {
                value.removeOnLayoutChangeListener(key);
            }
        }
        this.listeners.clear();
    }

    // Returns true once the layout has been handled; the layout listener is then removed.
    public interface LayoutSkipCheck {
        boolean shouldSkip();
    }
}
