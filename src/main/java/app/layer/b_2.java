// Stands in for the AnyLayer factory (hjq widget library) under the obfuscated name RewardAdManager uses.
package app.layer;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ui.popup.layer.builder.ActivityLayerBuilder;

public class b_2 {

    /**
     * A new dialog layer over the activity's window.
     */
    @NonNull
    public static ActivityLayerBuilder b(@NonNull Activity activity) {
        return new ActivityLayerBuilder(activity);
    }
}
