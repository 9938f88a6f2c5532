// Stands in for the AnyLayer DialogLayer (c.r.d.a.d_2) under the name LayerActivity uses.
package app.ui.popup.layer.builder;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * The dialog layer of an activity.
 */
public class ActivityLayerBuilder extends c.r.d.a.d_2 {

    public ActivityLayerBuilder(@NonNull Activity activity) {
        super(activity);
    }
}
