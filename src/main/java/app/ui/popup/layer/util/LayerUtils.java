// Stands in for the AnyLayer activity helper (hjq widget library) under the name LayerActivity uses.
package app.ui.popup.layer.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class LayerUtils {

    private LayerUtils() {
    }

    /**
     * Makes an activity that only hosts a layer see-through: no title, a transparent background
     * and no dimming, so the screen below stays visible around the layer.
     */
    public static void initActivity(@NonNull Activity activity) {
        Window window = activity.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
