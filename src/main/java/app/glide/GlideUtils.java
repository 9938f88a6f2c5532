package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide: request managers for a context or an activity, and the shared Glide instance
 * (memory and disk caches).
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager withContext(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }
}
