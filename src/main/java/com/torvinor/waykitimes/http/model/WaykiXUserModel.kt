/*
 * User position response: pledge and debt amounts and values, ratios, and an award block.
 */
package com.torvinor.waykitimes.http.model

import java.math.BigDecimal

class WaykiXUserModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val escorwCoinSymbol: String? = null,
        val waykixBaseCoin: String? = null,
        val pledgeAmount: String? = null,
        val debtAmount: String? = null,
        val pledgeValueAmount: String? = null,
        val debtValueAmount: String? = null,
        val pledgeRatio: String? = null,
        val targetMortgageRate: String? = null,
        val synthetizeAwardInfo: AwardInfo? = null
    )

    class AwardInfo(
        val awardXtAmount: String? = null,
        val awardXUSDAmount: String? = null,
        val awardXtValueAmount: BigDecimal? = null,
        val awardXUSDValueAmount: BigDecimal? = null
    )
}
