/*
 * Default presenter logic that binds a view and a model: attachView stores the view and registers
 * the presenter as its lifecycle observer, while detachView releases and clears the model before
 * dropping the view.
 */
package com.torvinor.waykitimes.mvp

import android.content.Context

interface IPresenter<V : ITopView,M : IModel> :ITopPresenter
{
    var mView: V?

    var mModel: M?

    fun getContext(): Context?{
        return mView?.ctx
    }

    fun checkViewAttached() {
        // This also throws after detachView, because the view is cleared to null there.
        if (!isViewAttached) {
            throw MvpViewNotAttachedException()
        }
    }

    override fun detachView() {
        mModel?.release()
        mModel = null
        mView = null
    }

    override fun attachView(view: ITopView) {
        mView = view as V?
        // The presenter follows the attached view's lifecycle
        mView?.lifecycle?.addObserver(this)
    }

    private val isViewAttached: Boolean
        get() = mView != null

    private class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")
}
