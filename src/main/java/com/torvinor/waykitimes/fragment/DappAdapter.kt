/*
 * Binds the Discover tab's DApp rows and gives each row a listener holding this adapter and its
 * DApp. The fragment reference may be null.
 */
package com.torvinor.waykitimes.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.DappData

/**
 * The Discover tab's DApp rows: icon, name and introduction; a tap opens the DApp.
 */
class DappAdapter(val fragment: DiscoryFragment?, private val options: RequestOptions, layoutResId: Int, data: ArrayList<DappData>) :
    BaseQuickAdapter<DappData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: DappData) {
        holder.setText(R.id.tv_dapp_name, item.name)
        holder.setText(R.id.tv_dapp_intro, item.intro)
        // Every thumbnail is loaded with the shared request options.
        Glide.with(context).load(item.thumbUrl).apply(options).into(holder.getView<ImageView>(R.id.iv_dapp_logo))
        // The listener is set on each bind, so a recycled row opens the DApp it currently shows.
        holder.itemView.setOnClickListener(DappClickListener(this, item))
    }
}
