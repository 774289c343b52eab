/*
 * Sorts DexBean items by latest price, highest first, parsing each price as BigDecimal so values
 * compare exactly.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object PriceDescSortComparator : Comparator<DexBean> {
    override fun compare(dexBean: DexBean, otherDexBean: DexBean): Int {
        return BigDecimal(otherDexBean.latestPrice).compareTo(BigDecimal(dexBean.latestPrice))
    }
}
