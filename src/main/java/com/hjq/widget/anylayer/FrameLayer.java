/*
 * Places dialog layers inside a given FrameLayout, stacking them by a numeric level. Each layer's
 * parent is a LevelLayout for its level, held inside one shared LayerLayout on top of the root.
 * onCreateParent finds or creates both containers and keeps the LevelLayouts ordered from low to
 * high. onAttach raises the LayerLayout above any sibling added later, and onDetach removes empty
 * containers. The LayerLayout forwards configuration changes to the registered ConfigForwarder of
 * each attached layer.
 */
package com.hjq.widget.anylayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layer.TipDialog;

import java.util.LinkedList;

public class FrameLayer extends TipDialog {

    /**
     * One forwarder per layer, registered with the shared LayerLayout in onCreateParent and
     * removed in onDetach, so only attached layers hear configuration changes.
     */
    private final LayerLayout.ConfigListener listener = new ConfigForwarder();

    /**
     * The root must be set before the layer is shown, since every lookup and insertion goes
     * through getContainer().getRootLayout().
     */
    public FrameLayer(@NonNull FrameLayout rootLayout) {
        getContainer().setRootLayout(rootLayout);
    }

    @NonNull
    @Override
    public LayerSettings createSettings() {
        return new LayerSettings();
    }

    @NonNull
    @Override
    public LayerConfig createLayerConfig() {
        return new LayerConfig();
    }

    @NonNull
    @Override
    public LayerContainer createContainer() {
        return new LayerContainer();
    }

    @NonNull
    public FrameLayer setCancelable(boolean cancel) {
        // Only back-press dismissal is controlled here.
        setCancelableOnBack(cancel);
        return this;
    }

    @NonNull
    public FrameLayer setLevel(int level) {
        // Must be set before the parent is created, because the level decides which LevelLayout
        // the layer joins.
        getSettings().level = level;
        return this;
    }

    @NonNull
    @Override
    public LayerSettings getSettings() {
        // The casts hold because the create methods above always supply these subclasses.
        return (LayerSettings) super.getSettings();
    }

    @NonNull
    @Override
    public LayerConfig getLayerConfig() {
        return (LayerConfig) super.getLayerConfig();
    }

    @NonNull
    @Override
    public LayerContainer getContainer() {
        return (LayerContainer) super.getContainer();
    }

    @NonNull
    @Override
    public ViewGroup onCreateParent() {
        LayerLayout layerLayout = findLayerLayout();
        if (layerLayout == null) {
            layerLayout = createLayerLayout();
        }
        // LinkedList keeps duplicates, so each call here adds another entry; removeListener drops
        // only the first match.
        layerLayout.addListener(listener);

        LevelLayout levelLayout = null;

        // 按层级从低到高排列，找不到同层级时插入到第一个更高层级之前，否则放到最后
        int childCount = layerLayout.getChildCount();
        // Default insertion point is after the last child, used when every existing level is
        // lower.
        int finalLevelIndex = childCount - 1;
        for (int i = 0; i < childCount; i++) {
            View childAt = layerLayout.getChildAt(i);
            if (!(childAt instanceof LevelLayout)) {
                continue;
            }
            LevelLayout childLevelLayout = (LevelLayout) childAt;
            if (getCurrentLevel() == childLevelLayout.getLevel()) {
                levelLayout = childLevelLayout;
                finalLevelIndex = i;
                break;
            }
            if (LevelUtil.isGreater(childLevelLayout.getLevel(), getCurrentLevel())) {
                // Insert just before the first higher level: with children at levels 1000 and 3000
                // and current level 2000, the loop stops at i = 1, sets 0, and the new layout is
                // added at index 1.
                finalLevelIndex = i - 1;
                break;
            }
        }
        if (levelLayout == null) {
            levelLayout = new LevelLayout(layerLayout.getContext(), getCurrentLevel());
            levelLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            layerLayout.addView(levelLayout, finalLevelIndex + 1);
        }
        return levelLayout;
    }

    @IntRange(from = 0)
    public int getCurrentLevel() {
        // A negative setting (the default -1) means unset and falls back to getDefaultLevel.
        if (getSettings().level >= 0) {
            return getSettings().level;
        }
        return getDefaultLevel();
    }

    @IntRange(from = 0)
    public int getDefaultLevel() {
        return 0;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        ViewGroup rootLayout = getContainer().getRootLayout();
        int childCount = rootLayout.getChildCount();
        // With fewer than two children in the root, nothing can be stacked above the LayerLayout.
        if (childCount < 2) {
            return;
        }
        LayerLayout layerLayout = findLayerLayout();
        if (layerLayout == null) {
            return;
        }
        int layerLayoutIndex = rootLayout.indexOfChild(layerLayout);
        if (layerLayoutIndex < 0) {
            return;
        }
        // The last child draws on top, so the LayerLayout is already above everything.
        if (layerLayoutIndex == childCount - 1) {
            return;
        }
        // Moves the LayerLayout to the end of the root's children so that views added after it
        // cannot cover the layers.
        layerLayout.bringToFront();
    }

    public void onLayerConfigChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LayerLayout layerLayout = findLayerLayout();
        if (layerLayout == null) {
            return;
        }
        layerLayout.removeListener(listener);
        // Finds the container for this layer's current level; if the level was changed after
        // attaching, that container may not be found and cleanup stops here.
        LevelLayout levelLayout = findLevelLayout(layerLayout);
        if (levelLayout == null) {
            return;
        }
        // The LevelLayout is removed first so that the LayerLayout's child count can drop to zero
        // in the check below.
        if (levelLayout.getChildCount() == 0) {
            layerLayout.removeView(levelLayout);
        }
        if (layerLayout.getChildCount() == 0) {
            removeLayerLayout(layerLayout);
        }
    }

    @Nullable
    private LayerLayout findLayerLayout() {
        ViewGroup rootLayout = getContainer().getRootLayout();
        for (int i = rootLayout.getChildCount(); i >= 0; i--) {
            View childAt = rootLayout.getChildAt(i);
            if (!(childAt instanceof LayerLayout)) {
                continue;
            }
            return (LayerLayout) childAt;
        }
        return null;
    }

    @Nullable
    private LevelLayout findLevelLayout(LayerLayout layerLayout) {
        int childCount = layerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layerLayout.getChildAt(i);
            if (!(childAt instanceof LevelLayout)) {
                continue;
            }
            LevelLayout childLevelLayout = (LevelLayout) childAt;
            if (getCurrentLevel() != childLevelLayout.getLevel()) {
                continue;
            }
            return childLevelLayout;
        }
        return null;
    }

    @NonNull
    private LayerLayout createLayerLayout() {
        ViewGroup rootLayout = getContainer().getRootLayout();
        LayerLayout layerLayout = new LayerLayout(rootLayout.getContext());
        layerLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Appended as the last child, so the new LayerLayout draws above the existing root
        // content.
        rootLayout.addView(layerLayout, rootLayout.getChildCount());
        return layerLayout;
    }

    private void removeLayerLayout(LayerLayout layerLayout) {
        ViewGroup rootLayout = getContainer().getRootLayout();
        rootLayout.removeView(layerLayout);
    }

    public static class LayerSettings extends TipDialog.BaseSettings {

        /**
         * -1 marks no explicit level; getCurrentLevel then uses the default of 0.
         */
        public int level = -1;
    }

    public static class LayerConfig extends TipDialog.BaseConfig {

    }

    public static class LayerContainer extends TipDialog.BaseContainer {

        private FrameLayout rootLayout;

        @NonNull
        @Override
        public LevelLayout getParentLayout() {
            // Cast holds because onCreateParent always returns a LevelLayout.
            return (LevelLayout) super.getParentLayout();
        }

        @NonNull
        public FrameLayout getRootLayout() {
            return rootLayout;
        }

        public void setRootLayout(@NonNull FrameLayout rootLayout) {
            this.rootLayout = rootLayout;
        }
    }

    @SuppressLint("ViewConstructor")
    public static class LayerLayout extends FrameLayout {

        /**
         * Listeners of every layer currently attached under this LayerLayout.
         */
        private final LinkedList<ConfigListener> listeners;

        public LayerLayout(@NonNull Context context) {
            super(context);
            listeners = new LinkedList();
        }

        public void addListener(@NonNull ConfigListener listener) {
            listeners.add(listener);
        }

        public void removeListener(@NonNull ConfigListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Forwards each configuration change to every registered listener in the order they
            // were added.
            for (ConfigListener listener : listeners) {
                listener.onConfigurationChanged(newConfig);
            }
        }

        public interface ConfigListener {
            void onConfigurationChanged(@NonNull Configuration newConfig);
        }
    }

    @SuppressLint("ViewConstructor")
    public static class LevelLayout extends FrameLayout {

        private final int level;

        public LevelLayout(@NonNull Context context, int level) {
            super(context);
            this.level = level;
        }

        public boolean isAbove(@NonNull LevelLayout layout) {
            // Strictly greater, so two layouts with the same level are not above each other.
            return LevelUtil.isGreater(level, layout.level);
        }

        public int getLevel() {
            return level;
        }
    }

    public class ConfigForwarder implements LayerLayout.ConfigListener {

        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
            // Delegates to the outer layer's overridable hook, which does nothing by default.
            FrameLayer.this.onLayerConfigChanged(newConfig);
        }
    }

    public static class LevelUtil {

        public static final int LEVEL_1000 = 1000;
        public static final int LEVEL_2000 = 2000;
        public static final int LEVEL_3000 = 3000;
        public static final int LEVEL_4000 = 4000;
        public static final int LEVEL_5000 = 5000;
        public static final int LEVEL_6000 = 6000;

        /**
         * Plain numeric comparison: a higher level number sorts later and is drawn on top.
         */
        public static boolean isGreater(int level, int otherLevel) {
            return level > otherLevel;
        }
    }
}
