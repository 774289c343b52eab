package com.torvinor.waykitimes.mvp

open class ViewHolder<V : ITopView> {
    /**
     * Setting null drops the held view reference.
     */
    var mView: V? = null
}
