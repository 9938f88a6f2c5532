/*
 * Default a() passes the given BaseQuickAdapter to g_2 and returns the result.
 */
package c.l.a.b.a.t

import com.chad.library.adapter.base.BaseQuickAdapter

interface k_2 {
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): g_2 {
        return g_2(baseQuickAdapter)
    }
}
