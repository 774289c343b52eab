package com.torvinor.waykitimes.http.model

/**
 * Market price entry; price, cnyPrice and changePercent are var, so they can be refreshed in
 * place.
 */
class SymboListsModelDataPrice(
    val code: String? = null,
    val name: String? = null,
    var price: String? = null,
    var cnyPrice: String? = null,
    var changePercent: String? = null,
    val stockCode: String? = null,
    val businessType: String? = null
)
