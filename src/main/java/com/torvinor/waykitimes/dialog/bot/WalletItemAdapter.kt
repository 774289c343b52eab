/*
 * Binds the coin rows of the wallet sheet and gives each row a listener tied to its own coin. The
 * listener also gets this adapter, which holds the owning dialog.
 */
package com.torvinor.waykitimes.dialog.bot

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.SingleCoinInfo

/**
 * The wallet sheet's coin rows: icon, symbol, amount and value; the synthetic-assets row has no
 * amount. A tap opens the coin's records.
 */
class WalletItemAdapter(val dialog: AssetBottomSheetDialog, private val options: RequestOptions, layoutResId: Int, data: ArrayList<SingleCoinInfo>?) :
    BaseQuickAdapter<SingleCoinInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SingleCoinInfo) {
        holder.setText(R.id.tv_symbol, item.symbol)
        // A null amount is bound as an empty string, so the amount view never shows stale text
        // from a recycled row.
        holder.setText(R.id.tv_amount, item.amount ?: "")
        holder.setText(R.id.tv_value, item.value)
        // Every icon is loaded with the same options passed in by the dialog.
        Glide.with(context).load(item.icon).apply(options).into(holder.getView<ImageView>(R.id.iv_icon))
        // A new listener is set on each bind, so a recycled row always opens the coin it currently
        // shows.
        holder.itemView.setOnClickListener(WalletItemClickListener(this, item))
    }
}
