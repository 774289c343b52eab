/*
 * Orders price entries by changePercent ascending, parsed as BigDecimal, so "-2.5" sorts before
 * "1.0" and "1.0" ties with "1.00".
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

internal object ChangeAscComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o1.changePercent).compareTo(BigDecimal(o2.changePercent))
    }
}
