/*
 * Asset overview response: total value, per-bucket values in valueMap, stake flags, and a rate and
 * mortgage rates as strings.
 */
package com.torvinor.waykitimes.http.model

class WakiAssetListModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val valueMap: ValueMap? = null,
        val totalValueAmount: String? = null,
        val cdpStake: Boolean? = null,
        val wkxStake: Boolean? = null,
        val rate: String? = null,
        val cdpMortgageRate: String? = null,
        val wkxMortgageRate: String? = null
    )

    class ValueMap(val WALLET: String? = null, val CDP: String? = null, val WAYKIX: String? = null, val LOCK: String? = null)
}
