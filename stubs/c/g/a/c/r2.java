// Stand-in for Blankj utilcode PermissionUtils under its obfuscated name c.g.a.c.r2 (B = isGranted), served by
// no Java registry: true when every named permission is granted to the app.
package c.g.a.c;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import com.blankj.utilcode.util.Utils;

public final class r2 {

    private r2() {
    }

    public static boolean B(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
