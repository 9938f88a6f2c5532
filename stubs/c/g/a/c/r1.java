// Stand-in for Blankj utilcode FragmentUtils under its obfuscated name c.g.a.c.r1 (a = add), served by no Java
// registry: adds the fragment to the container, tagged with its class name.
package c.g.a.c;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class r1 {

    private r1() {
    }

    public static void a(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
