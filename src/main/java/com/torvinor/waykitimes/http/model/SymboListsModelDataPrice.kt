package com.torvinor.waykitimes.http.model

class SymboListsModelDataPrice(
    val code: String? = null,
    val name: String? = null,
    val price: String? = null,
    val changePercent: String? = null,
    val businessType: String? = null
)
