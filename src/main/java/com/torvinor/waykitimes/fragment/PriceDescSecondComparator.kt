/*
 * Orders price entries by price descending, comparing o2's BigDecimal against o1's, so "10"
 * precedes "9.5".
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

internal object PriceDescSecondComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o2.price).compareTo(BigDecimal(o1.price))
    }
}
