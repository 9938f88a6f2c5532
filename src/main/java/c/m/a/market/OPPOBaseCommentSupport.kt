/*
 * Opens an OPPO-style store's comment page through an oaps deep link that carries the package
 * name. The store package comes from the subclass's targetMarketPkgName, and accept is also left
 * to subclasses. jumpApp starts the view intent for a result with REQUEST_CODE, from the given
 * Activity or else from the top activity. It returns "oppo" once the intent is started, and an
 * empty string when nothing resolves, when there is no top activity or when an exception occurs.
 */
package c.m.a.market

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

abstract class OPPOBaseCommentSupport : AbsCommentHandler() {
    private val COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg="

    protected val SUPPORT_MK_VERSION = 84000

    override fun proceed(context: Context, packageName: String): String {
        val uri = Uri.parse("$COMMENT_DEEPLINK_PREFIX$packageName")
        return jumpApp(context, uri, targetMarketPkgName())
    }

    @SuppressLint("QueryPermissionsNeeded")
    protected fun jumpApp(
        context: Context,
        uri: Uri,
        targetPkgName: String
    ): String {
        try {
            val marketIntent = Intent()
            marketIntent.action = Intent.ACTION_VIEW
            marketIntent.addCategory(Intent.CATEGORY_DEFAULT)
            marketIntent.setPackage(targetPkgName)
            marketIntent.data = uri
            // Because setPackage restricts the intent, null means no activity in the target store
            // handles this link, so nothing is started.
            val componentName = marketIntent.resolveActivity(context.packageManager)
            if (componentName == null) {
                return ""
            }
            // startActivityForResult needs an Activity; other contexts go through ActivityUtils.getTopActivity(), whose
            // result may be null.
            if (context is Activity) {
                context.startActivityForResult(marketIntent, REQUEST_CODE)
            } else {
                val topActivity = ActivityUtils.getTopActivity() ?: return ""
                topActivity.startActivityForResult(marketIntent, REQUEST_CODE)
            }
            // The same "oppo" name is returned whatever package targetMarketPkgName supplies.
            return "oppo"
        } catch (e: java.lang.Exception) {
        }
        // Reached only after an exception, for example one thrown while starting the activity, and
        // again signals failure by being empty.
        return ""
    }

    abstract fun targetMarketPkgName(): String
}
