/*
 * Opens a dedicated, animation-free activity to host one dialog layer and closes it when that
 * layer is dismissed. show stores the caller's callback statically and starts the activity.
 * onCreate builds an ActivityLayerBuilder for itself, registers as its visibility listener and
 * gives the builder to the callback once, then clears the stored callback. onDismiss finishes the
 * activity, so the activity's lifetime follows the layer's.
 */
package com.hjq.widget.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layer.LayerFactory;
import app.layer.TipDialog;
import app.ui.popup.layer.builder.ActivityLayerBuilder;
import app.ui.popup.layer.util.LayerUtils;

import java.lang.ref.WeakReference;

/**
 * 弹框专属的 Activity
 * <p>
 * 启动一个新的 Activity 来承载弹框，在 onCreate 中把创建好的弹框交给 {@link #show} 传入的回调，
 * 弹框消失时关闭该 Activity
 */
public class LayerActivity extends Activity implements TipDialog.VisibleChangeListener {

    /**
     * A static weak reference hands the callback to the new instance. A second call before
     * onCreate replaces it, and a strong reference keeps it alive until onCreate.
     */
    public static void show(@NonNull Context context, @NonNull LayerCallback callback) {
        callbackRef = new WeakReference<>(callback);
        pendingCallback = callback;
        Intent intent = new Intent(context, LayerActivity.class);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Nullable
    private static WeakReference<LayerCallback> callbackRef;

    @Nullable
    private static LayerCallback pendingCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Zero animations here and in onDismiss make opening and closing the host activity
        // invisible to the user.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        LayerUtils.initActivity(this);
        ActivityLayerBuilder builder = LayerFactory.newLayer(this);
        // Registering before the callback runs ensures a layer shown inside onLayerReady still
        // reports its dismissal here.
        builder.addVisibleChangeListener(this);
        if (callbackRef != null) {
            LayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onLayerReady(builder);
            }
            callbackRef.clear();
            callbackRef = null;
            pendingCallback = null;
        }
    }

    @Override
    public void onShow(@NonNull TipDialog layer) {
    }

    @Override
    public void onDismiss(@NonNull TipDialog layer) {
        // The transition override is called after finish so the closing animation is also
        // suppressed.
        finish();
        overridePendingTransition(0, 0);
    }

    public interface LayerCallback {
        /**
         * Called on the main thread from onCreate, with a builder bound to the new activity.
         */
        void onLayerReady(@NonNull ActivityLayerBuilder builder);
    }
}
