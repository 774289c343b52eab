/*
 * Turns BigDecimal amounts into display text; formatFee, like formatBalance, keeps the caller's
 * scale, and dpToPx hands the conversion to ActivityUtils.
 */
package com.torvinor.waykitimes.util

import java.math.BigDecimal

object UIUtils {

    /**
     * For an input field: plain digits without trailing zeros, e.g. 2.5000 -> "2.5".
     */
    fun parseEtNumber(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()

    /**
     * Plain digits at the scale the caller set, e.g. 2.5000 -> "2.5000".
     */
    fun formatBalance(value: BigDecimal): String = value.toPlainString()

    /**
     * E.g. 0.0010 stays "0.0010".
     */
    fun formatFee(value: BigDecimal): String = value.toPlainString()

    fun dpToPx(dp: Float): Int = ActivityUtils.dpToPx(dp)
}
