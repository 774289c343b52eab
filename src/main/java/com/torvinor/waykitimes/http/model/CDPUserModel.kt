/*
 * CDP user response: cdpInfo plus rate, interest and price strings; remainingDay and redPoint are
 * nullable Ints.
 */
package com.torvinor.waykitimes.http.model

class CDPUserModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val cdpInfo: CdpInfo? = null,
        val cdpMortgageRate: String? = null,
        val interest: String? = null,
        val remainingDay: Int? = null,
        val redPoint: Int? = null,
        val wiccPrice: String? = null
    )
}
