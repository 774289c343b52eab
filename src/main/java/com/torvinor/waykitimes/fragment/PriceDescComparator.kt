package com.torvinor.waykitimes.fragment

import com.torvinor.waykitimes.http.model.DexBean

import java.math.BigDecimal
import java.util.Comparator

internal object PriceDescComparator : Comparator<DexBean> {
    /**
     * Arguments swapped against the ascending version: highest price first.
     */
    override fun compare(bean: DexBean, bean2: DexBean): Int {
        return BigDecimal(bean2.latestPrice).compareTo(BigDecimal(bean.latestPrice))
    }
}
