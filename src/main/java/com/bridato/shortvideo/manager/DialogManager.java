/*
 * Keeps one dialog queue per activity in a static map. getInstance finds or creates it, enqueue
 * adds a dialog and calls showNext, and the dismiss listener added there calls onCurrentDismissed,
 * which clears current and shows the next dialog. current is the dialog on screen or null. queue
 * and current are used without locks, while the map is guarded by the class lock. Destroying the
 * activity calls release, which drops the queue and the map entry.
 */
package com.bridato.shortvideo.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * A per-activity dialog queue: one dialog is on screen at a time, and the next queued one is shown
 * when the current one is dismissed. The queue is dropped when its activity is destroyed.
 */
public final class DialogManager {

    private static final Map<Activity, DialogManager> MANAGERS = new HashMap<>();

    private final Activity activity;
    private final Deque<BaseDialog> queue = new ArrayDeque<>();
    private BaseDialog current;

    private DialogManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized DialogManager getInstance(Activity activity) {
        DialogManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new DialogManager(activity);
            // An activity that is already destroyed gets a manager that is neither stored nor
            // observed, so the map keeps no reference to it; showNext on that manager clears
            // whatever is queued.
            if (activity.isDestroyed() || activity instanceof LifecycleOwner
                    && ((LifecycleOwner) activity).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return manager;
            }
            MANAGERS.put(activity, manager);
            // Lifecycle owners release on ON_DESTROY. Plain activities fall back to
            // application-wide callbacks, which must filter on this activity because they see
            // every activity.
            if (activity instanceof LifecycleOwner) {
                final DialogManager created = manager;
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        created.release();
                    }
                });
            } else {
                final DialogManager created = manager;
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        if (a == created.activity) {
                            // Unregisters itself first; otherwise the callback would stay on the
                            // application and keep the manager and its activity reachable.
                            a.getApplication().unregisterActivityLifecycleCallbacks(this);
                            created.release();
                        }
                    }
                });
            }
        }
        return manager;
    }

    /** Queues the dialog; it shows now if no other queued dialog is on screen. */
    public void enqueue(BaseDialog dialog) {
        // A dialog that is current or already waiting is ignored, so it is never queued twice.
        if (dialog == null || dialog == current || queue.contains(dialog)) {
            return;
        }
        queue.addLast(dialog);
        showNext();
    }

    /** Same as {@link #enqueue}. */
    public void addShow(BaseDialog dialog) {
        enqueue(dialog);
    }

    /** Same as {@link #enqueue}. */
    public void show(BaseDialog dialog) {
        enqueue(dialog);
    }

    /** Closes the dialog if it is on screen (the next one follows), or takes it out of the queue. */
    public void dismiss(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog == current) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                // A current dialog that is not showing fires no dismiss event, so the queue is
                // advanced by hand.
                onCurrentDismissed(dialog);
            }
        } else {
            queue.remove(dialog);
        }
    }

    private void showNext() {
        if (current != null) {
            return;
        }
        // A finishing or destroyed activity cannot show dialogs, so the waiting ones are dropped
        // rather than kept.
        if (activity.isFinishing() || activity.isDestroyed()) {
            queue.clear();
            return;
        }
        final BaseDialog next = queue.pollFirst();
        if (next == null) {
            return;
        }
        current = next;
        // A listener is added each time the dialog becomes current, so a re-queued dialog also
        // carries its old listeners, and the guard in onCurrentDismissed makes them harmless. E.g.
        // A is shown twice: on dismissal the first listener clears current and shows B, and the
        // second sees B != A and returns.
        next.addOnDismissListener(dialog -> onCurrentDismissed(next));
        if (!next.isShowing()) {
            next.show();
        }
    }

    private void onCurrentDismissed(BaseDialog dialog) {
        if (dialog != current) {
            return;
        }
        current = null;
        showNext();
    }

    private void release() {
        queue.clear();
        current = null;
        // Takes the class lock that the static synchronized getInstance also holds, so removal
        // cannot interleave with a lookup.
        synchronized (DialogManager.class) {
            MANAGERS.remove(activity);
        }
    }
}
