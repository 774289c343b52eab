/*
 * Holds one CompositeDisposable, created lazily on first access, for subclasses to share.
 */
package com.torvinor.waykitimes.mvp

import io.reactivex.disposables.CompositeDisposable

open class DisposableHolder {

    val mDisposablePool: CompositeDisposable by lazy { CompositeDisposable() }
}
