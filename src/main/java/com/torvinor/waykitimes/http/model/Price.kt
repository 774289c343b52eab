/*
 * A quote whose price fields are var, so they can be updated in place.
 */
package com.torvinor.waykitimes.http.model

class Price(
    val name: String? = null,
    var price: String? = null,
    var cnyPrice: String? = null,
    var changePercent: String? = null,
    val stockCode: String? = null
)
