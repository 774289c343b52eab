/*
 * Binds the asset tab's product rows, with optional amount masking and a tip mark. Each row gets a
 * listener that receives the adapter, the holder and the item.
 */
package com.torvinor.waykitimes.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.AssetListModel

/**
 * The asset tab's product rows; a masked row ("1" == show) shows "****" for its amount.
 */
class AssetAdapter(val fragment: AssetFragment, layoutResId: Int, data: ArrayList<AssetListModel>) :
    BaseQuickAdapter<AssetListModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AssetListModel) {
        holder.setImageResource(R.id.iv_logo, item.logo)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
        // Masking needs both show == "1" and an amount that parses as a number. An amount of
        // "12.5" becomes "****", while "--" or null is shown as it is.
        holder.setText(R.id.tv_amount, if ("1" == item.show && item.amount?.toBigDecimalOrNull() != null) "****" else item.amount)
        // INVISIBLE keeps the tip's space, so row layout does not shift when it toggles.
        holder.getView<View>(R.id.iv_tip).visibility = if (item.isShowTip) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener(ItemClickListener(this, holder, item))
    }
}
