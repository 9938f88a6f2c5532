// Stand-in for ImmersionBar (com.gyf.immersionbar.ImmersionBar, obfuscated c.q.a.j_2), whose AAR does not
// carry the obfuscated names the app calls. Lays the window out behind a transparent status bar (title bars
// are moved below it by r2/v2), sets dark or light status-bar icons, the navigation-bar colour (with dark
// navigation icons on a light colour when auto dark mode is on), and hides bars.
// Obfuscated members: q3 = with(Activity), A3 = with(Fragment), T2 = statusBarDarkFont, u1 = navigationBarColor,
// m = autoDarkModeEnable, W0 = hideBar, a1 = init, r2 = setTitleBar(Context, View), v2 = setTitleBar(Fragment, View).
// (AppActivity/AppFragment feed T2 from their isFitsSystemWindows(); the callers' use shows the dark-font
// meaning: HomeFragment passes "scrim shown" to get dark text on the white bar.)
package c.q.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.immersion.bar.StatusBarUtils;

public class j_2 {

    private static final Map<View, Boolean> PADDED_TITLE_BARS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Activity activity;
    private final Fragment fragment;
    private boolean darkFont;
    private int navigationBarColor = 0xFF000000;
    private boolean autoDarkMode;
    private float tintAlpha;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    protected j_2(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static j_2 q3(Activity activity) {
        return new StatusBarUtils(activity, null);
    }

    public static j_2 A3(Fragment fragment) {
        return new StatusBarUtils(fragment.requireActivity(), fragment);
    }

    /** statusBarDarkFont. */
    public j_2 T2(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    /** navigationBarColor. */
    public j_2 u1(@ColorRes int colorRes) {
        this.navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** autoDarkModeEnable: dark icons on light bars; the alpha darkens bars that cannot show dark icons. */
    public j_2 m(boolean isEnable, float tintAlpha) {
        this.autoDarkMode = isEnable;
        this.tintAlpha = tintAlpha;
        return this;
    }

    public StatusBarUtils W0(BarHide hide) {
        this.barHide = hide;
        return (StatusBarUtils) this;
    }

    public StatusBarUtils hideBar(BarHide hide) {
        return W0(hide);
    }

    /** init: applies the settings to the window. */
    public void a1() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusBarColor = 0x00000000;
        int navColor = navigationBarColor;
        boolean lightNavigation = autoDarkMode && luminance(navColor) > 0.5;
        if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusBarColor = blendBlack(statusBarColor, tintAlpha);
        }
        if (lightNavigation && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            navColor = blendBlack(navColor, tintAlpha);
        }
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (lightNavigation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            default:
                break;
        }
        if (barHide != BarHide.FLAG_SHOW_BAR) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private static double luminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color | 0xFF000000);
    }

    /** setTitleBar: moves the title bar below the status bar (once per view). */
    public static void r2(Context context, View... views) {
        int statusBarHeight = getStatusBarHeight(context);
        for (View view : views) {
            if (view == null || PADDED_TITLE_BARS.containsKey(view)) {
                continue;
            }
            PADDED_TITLE_BARS.put(view, Boolean.TRUE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                view.setLayoutParams(params);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void v2(Fragment fragment, View... views) {
        r2(fragment.requireContext(), views);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        int r = (int) (((color >> 16) & 0xff) * keep);
        int g = (int) (((color >> 8) & 0xff) * keep);
        int b = (int) ((color & 0xff) * keep);
        return (color & 0xff000000) | (r << 16) | (g << 8) | b;
    }
}
