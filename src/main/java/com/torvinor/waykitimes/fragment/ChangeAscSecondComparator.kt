/*
 * Orders price entries by changePercent ascending, comparing BigDecimal values, so "-0.3" precedes
 * "0.2" and "2.0" equals "2.00".
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

internal object ChangeAscSecondComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o1.changePercent).compareTo(BigDecimal(o2.changePercent))
    }
}
