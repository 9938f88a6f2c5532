/*
 * Callback for a store jump: a store name on success, or failure.
 */
package c.m.a.market

interface MarketProcessListener {
    fun processSucess(marketName: String)
    fun processFail()
}
