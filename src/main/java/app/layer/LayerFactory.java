// Stands in for the AnyLayer factory (hjq widget library) under the name LayerActivity uses; same as b_2.
package app.layer;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ui.popup.layer.builder.ActivityLayerBuilder;

public final class LayerFactory {

    private LayerFactory() {
    }

    /**
     * A new dialog layer over the activity's window.
     */
    @NonNull
    public static ActivityLayerBuilder newLayer(@NonNull Activity activity) {
        return b_2.b(activity);
    }
}
