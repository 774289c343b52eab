/*
 * View contract that adds the presenter and the loading show and dismiss calls.
 */
package com.torvinor.waykitimes.mvp

interface IView<P : ITopPresenter> : ITopView {
    var mPresenter: P

    fun showLoading(msg: String)

    fun showLoading(srtResId: Int)

    fun dismissLoading()
}
