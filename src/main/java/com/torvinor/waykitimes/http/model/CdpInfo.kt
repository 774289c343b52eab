/*
 * Holds one CDP record as an immutable data class; equality, hashing, copy and toString come from
 * all eighteen constructor properties.
 */
package com.torvinor.waykitimes.http.model

/**
 * Four properties are typed non-null Any and must be cast before use; id and status are Int, and
 * every other property is a non-null String.
 */
data class CdpInfo(
    val assertValue: Any,
    val assertValueDollar: Any,
    val cdpId: String,
    val clearingPrice: String,
    val collateralRate: String,
    val createTxHash: String,
    val createdAt: String,
    val discount: Any,
    val fee: String,
    val id: Int,
    val initialedAt: String,
    val liquidateReturnAmount: String,
    val ownerAddress: String,
    val payValue: Any,
    val status: Int,
    val updatedAt: String,
    val wiccAmount: String,
    val wusdAmount: String
)
