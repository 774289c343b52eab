/*
 * One DEX pair: its code, latest price and change rate, as strings.
 */
package com.torvinor.waykitimes.http.model

class DexBean(val code: String? = null, val latestPrice: String? = null, val changeRate: String? = null)
