// Stand-in for the ImmersionBar type under the app's alias app.immersion.bar.StatusBarUtils: the most derived
// of c.q.a.j_2 > c.q.a.ImmersionBar > com.gyf.immersionbar.ImmersionBar, so every caller's ImmersionBar type
// accepts what hideBar returns. All the work is in c.q.a.j_2.
package app.immersion.bar;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class StatusBarUtils extends com.gyf.immersionbar.ImmersionBar {

    public StatusBarUtils(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }
}
