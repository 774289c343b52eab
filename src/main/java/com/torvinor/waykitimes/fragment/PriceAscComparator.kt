/*
 * Compares prices lowest first, for DexBean via Comparator and for SymboListsModelDataPrice via a
 * plain overload.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice

import java.math.BigDecimal
import java.util.Comparator

internal object PriceAscComparator : Comparator<DexBean> {
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        return BigDecimal(bean.latestPrice).compareTo(BigDecimal(bean2.latestPrice))
    }

    /**
     * Sits outside the Comparator contract, so sorting with this object uses only the DexBean
     * version and this one needs direct calls.
     */
    fun compare(o1: SymboListsModelDataPrice, o2: SymboListsModelDataPrice): Int {
        return BigDecimal(o1.price).compareTo(BigDecimal(o2.price))
    }
}
