package c.m.a.market

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

/**
 * Opens the app's page in the HUAWEI AppGallery, where the user can rate and review it.
 */
class HuaweiCommentSupport : AbsCommentHandler() {
    private val PKG_MK_HUAWEI = "com.huawei.appmarket"

    /**
     * accept() needs the store to be installed; a missing store gives -1.
     */
    override fun accept(context: Context): Boolean {
        return getVersionCode(context, PKG_MK_HUAWEI) > 0
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun proceed(context: Context, packageName: String): String {
        val uri = Uri.parse("market://details?id=$packageName")
        val detailIntent = Intent(Intent.ACTION_VIEW, uri)
        detailIntent.setPackage(PKG_MK_HUAWEI)
        // With no matching activity in the store, "" is returned and the caller reports failure.
        val activityName = detailIntent.resolveActivity(context.packageManager)
        if (activityName != null) {
            if (context is Activity) {
                context.startActivityForResult(detailIntent, REQUEST_CODE)
            } else {
                val topActivity = ActivityUtils.getTopActivity() ?: return ""
                topActivity.startActivityForResult(detailIntent, REQUEST_CODE)
            }
            return "huawei"
        }
        return ""
    }
}
