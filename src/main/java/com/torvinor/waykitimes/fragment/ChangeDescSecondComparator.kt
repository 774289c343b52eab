/*
 * Orders price entries by changePercent descending, comparing o2's BigDecimal against o1's, so
 * "3.1" comes before "-0.4".
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal

internal object ChangeDescSecondComparator : java.util.Comparator<SymboListsModelDataPrice> {
    override fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o2.changePercent).compareTo(BigDecimal(o1.changePercent))
    }
}
