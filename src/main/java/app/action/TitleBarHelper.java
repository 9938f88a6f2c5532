/*
 * Static bodies for the TitleBarHost default methods. Each setter and getter fetches the host's
 * title bar and forwards to it only when it is non-null, so calls made before a bar exists are
 * ignored. In that case icon getters return null and title getters return an empty string.
 * findTitleBar searches a view tree depth first by calling back through the host. The three
 * TitleBar callback methods have empty bodies.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.widget.bar.TitleBar;

/**
 * titleBar setters
 */
public final class TitleBarHelper {
    public static void setRightIconResource(TitleBarHost host, int icon) {
        // getTitleBar is called once for the check and again for the call, so it must return the
        // same bar both times.
        if (host.getTitleBar() != null) {
            host.getTitleBar().J(icon);
        }
    }

    public static void setRightIcon(TitleBarHost host, Drawable right) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().K(right);
        }
    }

    public static void setRightTitleResource(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().P(resId);
        }
    }

    public static void setRightTitle(TitleBarHost host, CharSequence right) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().Q(right);
        }
    }

    /**
     * Empty body, so the host callback that delegates here has no effect by default.
     */
    public static void onTitleBarChanged(TitleBarHost host, TitleBar titleBar) {
    }

    @Nullable
    public static Drawable getLeftIcon2(TitleBarHost host) {
        if (host.getTitleBar() != null) {
            return host.getTitleBar().getLeftIcon();
        }
        return null;
    }

    /**
     * Resolves the string with the title bar's resources, then goes through
     * host.setTitle(CharSequence). By default that ends in setCenterTitle, but an override of that
     * setter applies here too.
     */
    public static void setTitleResource(TitleBarHost host, int login) {
        if (host.getTitleBar() != null) {
            host.setTitle(host.getTitleBar().getResources().getString(login));
        }
    }

    public static void onTitleBarAttached(TitleBarHost host, TitleBar titleBar) {
    }

    /**
     * Pre-order depth-first search that returns the first TitleBar found. A child's whole subtree
     * is searched before its next sibling, so if the first child is a layout holding a bar and the
     * second child is itself a bar, the nested one is returned. A null group returns null.
     */
    public static TitleBar findTitleBar(TitleBarHost host, ViewGroup group) {
        TitleBar titleBar;
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child that is a TitleBar is returned before any recursion, so nothing inside it is
            // searched.
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            }
            // Recurses through the host, so an overridden host.findTitleBar decides the search at
            // every nested level.
            if ((child instanceof ViewGroup) && (titleBar = host.findTitleBar((ViewGroup) child)) != null) {
                return titleBar;
            }
        }
        return null;
    }

    public static void setCenterTitle(TitleBarHost host, CharSequence title) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().Z(title);
        }
    }

    public static void onTitleBarDetached(TitleBarHost host, TitleBar titleBar) {
    }

    public static void setLeftIconResource(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().k(resId);
        }
    }

    public static void setLeftIcon(TitleBarHost host, Drawable oldLogo) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().l(oldLogo);
        }
    }

    @Nullable
    public static Drawable getRightIcon2(TitleBarHost host) {
        if (host.getTitleBar() != null) {
            return host.getTitleBar().getRightIcon();
        }
        return null;
    }

    public static void setLeftTitle(TitleBarHost host, CharSequence title) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().s(title);
        }
    }

    public static CharSequence getLeftTitle2(TitleBarHost host) {
        if (host.getTitleBar() != null) {
            return host.getTitleBar().getLeftTitle();
        }
        // Falls back to an empty string rather than null, unlike the icon getters, so callers can
        // use the result without a null check.
        return "";
    }

    public static void setLeftTitleResource(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().r(resId);
        }
    }

    public static CharSequence getRightTitle2(TitleBarHost host) {
        if (host.getTitleBar() != null) {
            return host.getTitleBar().getRightTitle();
        }
        return "";
    }
}
