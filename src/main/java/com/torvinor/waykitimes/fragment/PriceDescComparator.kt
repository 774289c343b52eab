/*
 * Compares prices highest first by swapping operands, for DexBean via Comparator and for
 * SymboListsModelDataPrice via a plain overload.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal
import java.util.Comparator

internal object PriceDescComparator : Comparator<DexBean> {
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        return BigDecimal(bean2.latestPrice).compareTo(BigDecimal(bean.latestPrice))
    }

    /**
     * Example: prices 3 and 7 return 1, so 7 comes first.
     */
    fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o2.price).compareTo(BigDecimal(o1.price))
    }
}
