/*
 * Maps the Boolean from a() to an item type: -99 when true, otherwise -100.
 */
package c.l.a.b.a.q

interface d_2 {
    fun a(): Boolean

    fun itemType(): Int {
        return if (a()) {
            -99
        } else {
            -100
        }
    }
}
