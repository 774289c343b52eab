/*
 * Sorts DexBean items by change rate, highest first; parsing each rate as BigDecimal keeps the
 * comparison exact across decimal places.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object ChangeRateDescSortComparator : Comparator<DexBean> {

    override fun compare(dexBean: DexBean, otherDexBean: DexBean): Int {
        return BigDecimal(otherDexBean.changeRate).compareTo(BigDecimal(dexBean.changeRate))
    }

}
