// Stands in for the AnyLayer layer base class (hjq widget library, obfuscated c.r.d.a.*), under the name the app uses.
package app.layer;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer: a child view that is added to a parent view group on show and removed on dismiss.
 * Subclasses give the parent (onCreateParent) and the child (onCreateChild), and may animate
 * (onCreateInAnimation / onCreateOutAnimation).
 * Obfuscated names kept by the callers: u0 = show, z = dismiss, j = add an initialize listener,
 * B / m0 = find a view in the child.
 */
public abstract class TipDialog {

    @Nullable
    private BaseContainer container;
    @Nullable
    private BaseSettings settings;
    @Nullable
    private BaseConfig layerConfig;

    private boolean shown;
    private boolean initialized;
    private boolean dismissing;

    // ---- parts ----

    @NonNull
    public BaseContainer createContainer() {
        return new BaseContainer();
    }

    @NonNull
    public BaseSettings createSettings() {
        return new BaseSettings();
    }

    @NonNull
    public BaseConfig createLayerConfig() {
        return new BaseConfig();
    }

    @NonNull
    public BaseContainer getContainer() {
        if (container == null) {
            container = createContainer();
        }
        return container;
    }

    @NonNull
    public BaseSettings getSettings() {
        if (settings == null) {
            settings = createSettings();
        }
        return settings;
    }

    @NonNull
    public BaseConfig getLayerConfig() {
        if (layerConfig == null) {
            layerConfig = createLayerConfig();
        }
        return layerConfig;
    }

    // ---- building ----

    /** The view group the child is added to. */
    @NonNull
    public abstract ViewGroup onCreateParent();

    /** The view shown by this layer; a layer that shows something overrides this. */
    @NonNull
    public View onCreateChild(@NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " has no child view");
    }

    /** Runs when the child is shown; calls done when finished. */
    public void onCreateInAnimation(@NonNull View child, @NonNull Runnable done) {
        done.run();
    }

    /** Runs before the child is removed; calls done when finished. */
    public void onCreateOutAnimation(@NonNull View child, @NonNull Runnable done) {
        done.run();
    }

    public void setCancelableOnBack(boolean cancelable) {
        getLayerConfig().cancelableOnBack = cancelable;
    }

    public TipDialog j(@NonNull OnInitializeListener listener) {
        getLayerConfig().initializeListeners.add(listener);
        return this;
    }

    public void addVisibleChangeListener(@NonNull VisibleChangeListener listener) {
        getLayerConfig().visibleChangeListeners.add(listener);
    }

    // ---- views ----

    /** A view of the child, or null before the layer is shown. */
    @Nullable
    public <V extends View> V m0(@IdRes int id) {
        View child = getContainer().getChild();
        return child == null ? null : child.findViewById(id);
    }

    /** A view of the child that must exist. */
    @NonNull
    public <V extends View> V B(@IdRes int id) {
        V view = m0(id);
        if (view == null) {
            throw new IllegalStateException("No view with id " + id + " in this layer");
        }
        return view;
    }

    // ---- showing ----

    /** Shows the layer. */
    public void u0() {
        if (shown) {
            return;
        }
        BaseContainer container = getContainer();
        ViewGroup parent = onCreateParent();
        container.parentLayout = parent;
        View child = container.child;
        if (child == null) {
            child = onCreateChild(parent);
            container.child = child;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
        shown = true;
        dismissing = false;
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        child.requestFocus();
        child.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !getLayerConfig().cancelableOnBack) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                z();
            }
            return true;
        });
        onAttach();
        if (!initialized) {
            initialized = true;
            for (OnInitializeListener listener : new ArrayList<>(getLayerConfig().initializeListeners)) {
                listener.onInitialize(this);
            }
        }
        for (VisibleChangeListener listener : new ArrayList<>(getLayerConfig().visibleChangeListeners)) {
            listener.onShow(this);
        }
        onCreateInAnimation(child, () -> { });
    }

    /** Dismisses the layer after its out animation. */
    public void z() {
        if (!shown || dismissing) {
            return;
        }
        dismissing = true;
        View child = getContainer().child;
        onCreateOutAnimation(child, () -> {
            if (!dismissing) {
                return;
            }
            dismissing = false;
            shown = false;
            ViewGroup parent = getContainer().parentLayout;
            if (parent != null) {
                parent.removeView(child);
            }
            onDetach();
            for (VisibleChangeListener listener : new ArrayList<>(getLayerConfig().visibleChangeListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    /** The child has been added to its parent. */
    public void onAttach() {
    }

    /** The child has been removed from its parent. */
    public void onDetach() {
    }

    // ---- types ----

    public interface OnInitializeListener {
        /** Runs once, the first time the layer is shown, with its views in place. */
        void onInitialize(@NonNull TipDialog layer);
    }

    public interface VisibleChangeListener {
        void onShow(@NonNull TipDialog layer);

        void onDismiss(@NonNull TipDialog layer);
    }

    /** What the layer was told to do. */
    public static class BaseConfig {
        boolean cancelableOnBack = true;
        final List<OnInitializeListener> initializeListeners = new ArrayList<>();
        final List<VisibleChangeListener> visibleChangeListeners = new ArrayList<>();
    }

    /** The views of the layer. */
    public static class BaseContainer {
        @Nullable
        ViewGroup parentLayout;
        @Nullable
        View child;

        @Nullable
        public ViewGroup getParentLayout() {
            return parentLayout;
        }

        @Nullable
        public View getChild() {
            return child;
        }
    }

    /** Settings a subclass adds to. */
    public static class BaseSettings {
    }
}
