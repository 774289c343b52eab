/*
 * Sorts DexBean items by change rate, highest first, by swapping the operands of an exact
 * BigDecimal comparison.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object ChangeRateDescComparator : Comparator<DexBean> {
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        return BigDecimal(bean2.changeRate).compareTo(BigDecimal(bean.changeRate))
    }
}
