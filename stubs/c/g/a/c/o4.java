// Stand-in for Blankj utilcode ScreenUtils under its obfuscated name c.g.a.c.o4 (i = screen width, g = screen
// height, both of the whole display; d = width of the app's window area), served by no Java registry.
package c.g.a.c;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import com.blankj.utilcode.util.Utils;

public final class o4 {

    private o4() {
    }

    private static Point realSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm == null) {
            point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    public static int i() {
        return realSize().x;
    }

    public static int g() {
        return realSize().y;
    }

    public static int d() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
