package com.torvinor.waykitimes.http.model

/**
 * old cdp info
 */
data class OldCdpInfo(
    val assertValue: String,
    val assertValueDollar: String,
    val cdpId: String,
    val clearingPrice: String,
    val collateralRate: String,
    val createTxHash: String,
    val createdAt: String,
    val discount: String,
    val fee: String,
    val id: Int,
    val initialedAt: String,
    val liquidateReturnAmount: String,
    val ownerAddress: String,
    val payValue: String,
    val status: String,
    val updatedAt: String,
    val wiccAmount: String,
    val wusdAmount: String
)
