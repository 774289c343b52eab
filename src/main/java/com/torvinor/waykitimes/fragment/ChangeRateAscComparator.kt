/*
 * Sorts DexBean items by change rate in ascending order.
 */
package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object ChangeRateAscComparator : Comparator<DexBean> {
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        // BigDecimal comparison ignores scale, so rates 1.0 and 1.00 compare as equal.
        return BigDecimal(bean.changeRate).compareTo(BigDecimal(bean2.changeRate))
    }
}
