/*
 * Answer of dexSwap: the two coins, the input amount, price and toAmount, all strings.
 */
package com.torvinor.waykitimes.http.model

class LightExBean(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val fromCoin: String? = null,
        val toCoin: String? = null,
        val amount: String? = null,
        val price: String? = null,
        val toAmount: String? = null
    )
}
