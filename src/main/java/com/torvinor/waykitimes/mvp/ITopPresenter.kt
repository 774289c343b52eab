/*
 * Presenter contract: a LifecycleObserver with paired attachView and detachView calls.
 */
package com.torvinor.waykitimes.mvp

import androidx.lifecycle.LifecycleObserver

interface ITopPresenter : LifecycleObserver {
    fun attachView(view: ITopView)

    fun detachView()
}
