package com.torvinor.waykitimes.util

import java.math.BigDecimal

/**
 * The amount as plain digits without trailing zeros, e.g. 1.2300 -> "1.23".
 */
fun BigDecimal.formatAmount(): String = stripTrailingZeros().toPlainString()
