/*
 * Holds one coin's symbol, price, amount and value, with icon and increase left untyped as Any.
 */
package com.torvinor.waykitimes.http.model

data class WaykiXSingleCoinInfo(
val amount: Double,
val icon: Any,
val increase: Any,
val price: Double,
val symbol: String,
val value: Double
)
