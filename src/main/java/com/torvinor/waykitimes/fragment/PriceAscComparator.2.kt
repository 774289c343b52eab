package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

/**
 * Compares prices as BigDecimal, whose compareTo ignores scale, so 1.0 equals 1.00.
 */
internal object PriceAscComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        var i: Int = BigDecimal(o1.price).compareTo(BigDecimal(o2.price))
        return i
    }
}
