package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.g.a.c.r1;

/**
 * Adds a fragment to a container (add and addFragment are the same).
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        r1.a(fm, fragment, containerId);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        r1.a(fm, fragment, containerId);
    }
}
