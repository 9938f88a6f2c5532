// Stand-in for the ImmersionBar class under the name c.q.a.ImmersionBar; the work is in c.q.a.j_2.
package c.q.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImmersionBar extends j_2 {

    public ImmersionBar(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }
}
