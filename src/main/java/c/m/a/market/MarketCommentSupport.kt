/*
 * Tries the registered handlers in a fixed order, Huawei, Xiaomi, then VIVO, and runs proceed only
 * on the first one whose accept returns true. The listener gets processSucess with the returned
 * store name. It gets processFail when no handler accepts, when proceed returns an empty string or
 * when proceed throws. A null listener receives nothing.
 */
package c.m.a.market

import android.content.Context
import android.text.TextUtils

object MarketCommentSupport {
    private val TAG = "MarketCommentSupport"
    private val rules: ArrayList<AbsCommentHandler> = ArrayList()

    init {
        rules.add(HuaweiCommentSupport())
        rules.add(XiaomiCommentSupport())
        rules.add(VIVOCommentSupport())
    }

    @JvmStatic
    fun jumpToComment(context: Context, packageName: String, fallback: MarketProcessListener?) {
        val availableHandler =
            rules.find { it.accept(context) }
        if (availableHandler == null) {
            fallback?.processFail()
        } else {
            try {
                val result = availableHandler.proceed(context, packageName)
                if (TextUtils.isEmpty(result)) {
                    fallback?.processFail()
                } else {
                    fallback?.processSucess(result)
                }
            } catch (e: Exception) {
                fallback?.processFail()
            }
        }
    }
}
