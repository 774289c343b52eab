/*
 * Contract for a view that switches between content, empty, error, loading and option states,
 * turns a state bean into a StateConstants code, and reports each change through onStateChanged.
 */
package com.torvinor.waykitimes.state

import android.view.View

interface IStateView {
    var bindView: View?
    var curState: Int
    var emptyMsg: String
    var errorMsg: String
    var onRetry: (() -> Unit)?
    var onStateChanged: ((Int) -> Unit)?

    fun showSuccess()
    fun hideAll()
    fun <T, DATA : IListBean<T>> getState(bean: IStateBean<T, DATA>?): Int
    fun <T, DATA : IListBean<T>> setData(bean: IStateBean<T, DATA>?)
    fun showOption()
    fun showLoading()
    fun showError(msg: String? = null)
    fun showEmpty(msg: String? = null)

}
