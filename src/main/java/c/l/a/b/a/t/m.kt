/*
 * Default a() passes the given BaseQuickAdapter to h_2 and returns the result.
 */
package c.l.a.b.a.t

import com.chad.library.adapter.base.BaseQuickAdapter

interface m {
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): h_2 {
        return h_2(baseQuickAdapter)
    }
}
