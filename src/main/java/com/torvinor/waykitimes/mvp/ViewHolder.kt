package com.torvinor.waykitimes.mvp

open class ViewHolder<V : ITopView> {
    private var view: V? = null

    /**
     * Passing null drops the held view reference.
     */
    fun setMView(view: V?) {
        this.view = view
    }

    fun getMView() = view
}
