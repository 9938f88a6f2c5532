/*
 * Default a() passes the given BaseQuickAdapter to i_2 and returns the result.
 */
package c.l.a.b.a.t

import com.chad.library.adapter.base.BaseQuickAdapter

interface p {
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): i_2 {
        return i_2(baseQuickAdapter)
    }
}
