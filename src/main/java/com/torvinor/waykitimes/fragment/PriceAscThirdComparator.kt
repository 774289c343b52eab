/*
 * Orders price entries by price ascending, parsed as BigDecimal, so "9.5" sorts before "10"
 * despite string order.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

internal object PriceAscThirdComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o1.price).compareTo(BigDecimal(o2.price))
    }
}
