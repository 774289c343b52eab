/*
 * The banner library asks the creator for a holder, then calls createView once for the page's view
 * and onBind with that page's BannerDataBean.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.holder.HolderCreator
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.BannerDataBean

/**
 * Makes the asset tab's banner pages: each shows its banner's image.
 */
class BannerHolderCreator : HolderCreator<BannerHolderCreator.ImageHolder> {

    override fun createViewHolder(): ImageHolder = ImageHolder()

    class ImageHolder : BannerViewHolder<BannerDataBean> {
        // This is lateinit, so onBind depends on createView having run first on the same holder.
        private lateinit var imageView: ImageView

        override fun createView(context: Context): View {
            imageView = ImageView(context)
            // CENTER_CROP fills the page and crops the part of the image that overflows it.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }

        override fun onBind(context: Context, position: Int, data: BannerDataBean) {
            // The same default banner drawable shows while the image loads and when the load
            // fails, and the corners are rounded by 8 dp.
            Glide.with(context).load(data.imageUrl)
                .apply(RequestOptions().placeholder(R.drawable.banner_default).error(R.drawable.banner_default)
                    .transform(GlideRoundTransform(8)))
                .into(imageView)
        }
    }
}
