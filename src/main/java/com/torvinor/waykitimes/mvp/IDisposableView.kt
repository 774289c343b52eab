/*
 * Model contract whose implementer supplies the disposable pool; getDisposables and onDetach both
 * go through it and IModel.
 */
package com.torvinor.waykitimes.mvp

import io.reactivex.disposables.CompositeDisposable

/**
 * A model: the requests it starts are kept in its pool and disposed when its presenter detaches.
 */
interface IDisposableView : IModel {
    val mDisposablePool: CompositeDisposable

    override fun getDisposables(): CompositeDisposable = mDisposablePool

    fun onDetach() = release()
}
