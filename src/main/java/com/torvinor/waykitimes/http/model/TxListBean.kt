/*
 * Price list holder; unlike the responses, it has no code or msg.
 */
package com.torvinor.waykitimes.http.model

class TxListBean(val data: Data? = null) {
    class Data(val basicCurrency: String? = null, val prices: List<Price>? = null)
}
