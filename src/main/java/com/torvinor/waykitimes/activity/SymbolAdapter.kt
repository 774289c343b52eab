/*
 * Binds each coin row: the symbol and balance text, a switch image chosen from show, and the icon,
 * which Glide loads with the given RequestOptions. Every bind attaches a new SymbolClickListener
 * to the switch. The listener holds this adapter and the row's item, so a tap acts on the item
 * bound now, not on one bound earlier to a recycled row.
 */
package com.torvinor.waykitimes.activity

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.AllAssetModel

/**
 * Coin management rows: icon, symbol, balance and a switch showing whether the coin is listed on
 * the wallet sheet (show 1 on, 0 off, -1 always listed).
 */
class SymbolAdapter(val activity: AllAssetListActivity, private val options: RequestOptions, @LayoutRes layoutResId: Int,
                    data: ArrayList<AllAssetModel.DataBean.CoinSymbolVOBean>?) :
    BaseQuickAdapter<AllAssetModel.DataBean.CoinSymbolVOBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AllAssetModel.DataBean.CoinSymbolVOBean) {
        holder.setText(R.id.tv_symbol, item.symbol)
        holder.setText(R.id.tv_balance, item.balance)
        // Any show value other than 1 or -1, such as 0, draws the off switch.
        holder.setImageResource(R.id.iv_switch, when (item.show) {
            1 -> R.drawable.switch_on
            -1 -> R.drawable.switch_fixed
            else -> R.drawable.switch_off
        })
        Glide.with(context).load(item.icon).apply(options).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.getView<ImageView>(R.id.iv_switch).setOnClickListener(SymbolClickListener(this, item))
    }
}
