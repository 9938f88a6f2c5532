// Stand-in for the ImmersionBar class (com.gyf.immersionbar), called by obfuscated members; the work is in
// its obfuscated base c.q.a.j_2.
package com.gyf.immersionbar;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class ImmersionBar extends c.q.a.ImmersionBar {

    public ImmersionBar(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }
}
