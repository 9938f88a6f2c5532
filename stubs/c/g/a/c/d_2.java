// Stand-in for Blankj utilcode ActivityUtils under its obfuscated name c.g.a.c.d_2 (S(Activity)/T(Context) =
// isActivityAlive, Q() = getTopActivity); extends com.blankj.utilcode.util.ActivityUtils, which does the work.
package c.g.a.c;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

public class d_2 extends ActivityUtils {

    public static boolean S(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean T(Context context) {
        return isActivityAlive(context);
    }

    public static Activity Q() {
        return getTopActivity();
    }
}
