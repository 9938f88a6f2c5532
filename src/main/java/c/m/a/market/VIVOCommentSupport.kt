package c.m.a.market

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

class VIVOCommentSupport : AbsCommentHandler() {
    private val SUPPORT_MK_VERSION = 5020
    private val PKG_MK_VIVO = "com.bbk.appstore"

    override fun accept(context: Context): Boolean {
        return getVersionCode(context, PKG_MK_VIVO) >= SUPPORT_MK_VERSION
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun proceed(context: Context, packageName: String): String {
        val uri = Uri.parse("market://details?id=$packageName&th_name=need_comment")
        val detailIntent = Intent(Intent.ACTION_VIEW, uri)
        detailIntent.setPackage(PKG_MK_VIVO)
        // Null means the vivo store has no activity for this intent, so the empty result is
        // reported as failure.
        val activityName = detailIntent.resolveActivity(context.packageManager)
        if (activityName != null) {
            // startActivityForResult needs an Activity; otherwise ActivityUtils.getTopActivity() is used, whose result
            // may be null.
            if (context is Activity) {
                context.startActivityForResult(detailIntent, REQUEST_CODE)
            } else {
                val topActivity = ActivityUtils.getTopActivity() ?: return ""
                topActivity.startActivityForResult(detailIntent, REQUEST_CODE)
            }
            return "vivo"
        }
        return ""
    }
}
