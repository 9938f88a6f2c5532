/*
 * Base for app-store review handlers: accept tells whether a handler can run on this device, and
 * proceed launches its store and returns a name, which callers treat as failure when empty.
 * getVersionCode reads an installed package's version, using longVersionCode from API 28 and
 * versionCode below that.
 */
package c.m.a.market

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

abstract class AbsCommentHandler {
    abstract fun proceed(context: Context, packageName: String): String
    abstract fun accept(context: Context): Boolean
    protected val REQUEST_CODE = 100

    fun getVersionCode(context: Context, packageName: String): Long {
        try {
            val manager = context.packageManager
            // This call is intercepted by MethodAspect at build time
            val packageInfo: PackageInfo? = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            if (packageInfo != null) {
                return if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            //ignore
        }
        // -1 for a missing package or null info, so a positive minimum-version check fails.
        return -1L
    }
}
