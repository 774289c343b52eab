/*
 * Holds one price record: open, high, low, close, change and description as strings, plus an
 * integer state.
 */
package com.torvinor.waykitimes.bean

data class MqttPriceModel(
    val changePercent: String,
    val close: String,
    val dateTime: String,
    val description: String,
    val high: String,
    val low: String,
    val open: String,
    val state: Int,
    val code: String
)
