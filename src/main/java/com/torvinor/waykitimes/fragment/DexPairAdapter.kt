/*
 * Binds a pair's code, latest price and change rate with a fixed row layout, and gives each row a
 * listener for its own pair. The owning CTCFragment is reachable through the adapter's fragment
 * field.
 */
package com.torvinor.waykitimes.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.DexBean

/**
 * The adapter of CTCFragment's pair rows; a row opens the pair page (DexPairClickListener).
 */
class DexPairAdapter(val fragment: CTCFragment, data: MutableList<DexBean>) :
    BaseQuickAdapter<DexBean, BaseViewHolder>(R.layout.item_dex_pair, data) {

    override fun convert(holder: BaseViewHolder, item: DexBean) {
        holder.setText(R.id.tv_pair, item.code)
        holder.setText(R.id.tv_price, item.latestPrice)
        holder.setText(R.id.tv_change, item.changeRate)
        // The listener gets this adapter and the bound item; it is rebuilt on every bind.
        holder.itemView.setOnClickListener(DexPairClickListener(this, item))
    }
}
