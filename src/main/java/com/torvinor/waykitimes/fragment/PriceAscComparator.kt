package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object PriceAscComparator : Comparator<DexBean> {
    /**
     * compareTo ignores scale, so 1.0 and 1.00 sort as equal.
     */
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        return BigDecimal(bean.latestPrice).compareTo(BigDecimal(bean2.latestPrice))
    }
}
