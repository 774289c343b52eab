/*
 * Order detail response: operation type, coin symbols and amounts, fee and confirmation fields.
 */
package com.torvinor.waykitimes.http.model

import java.util.Date

/**
 * dealPrice, confirmAt and confirmHash stay null until the order is dealt.
 */
class WaykixOrderDetailModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val opType: String? = null,
        val marketCoinSymbol: String? = null,
        val baseCoinSymbol: String? = null,
        val marketCoinAmount: String? = null,
        val baseCoinAmount: String? = null,
        val fee: String? = null,
        val dealPrice: String? = null,
        val confirmAt: Date? = null,
        val confirmHash: String? = null
    )
}
