/*
 * Gives models a CompositeDisposable that collects subscriptions through addDisposable, and
 * release disposes them all together.
 */
package com.torvinor.waykitimes.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface IModel : IReleasable {
    override fun release() {
        // The isDisposed check skips a second dispose when release runs again.
        if (!getDisposables().isDisposed) getDisposables().dispose()
    }

    fun addDisposable(disposable: Disposable) {
        getDisposables().add(disposable)
    }

    fun getDisposables(): CompositeDisposable
}
