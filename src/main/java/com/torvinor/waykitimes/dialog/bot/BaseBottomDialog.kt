/*
 * Makes the sheet a LifecycleOwner for its presenter and gives it a loading message dialog that is
 * created on first use.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.ITopView
import com.torvinor.waykitimes.mvp.IView
import com.torvinor.waykitimes.util.LoadingMessageDialog

/**
 * A bottom sheet with a presenter: the presenter is attached before the content is set up, and
 * lazyLoad runs once the views exist.
 */
abstract class BaseBottomDialog<V : ITopView, P : ITopPresenter>(context: Context, theme: Int) :
    com.torvinor.waykitimes.base.BaseBottomDialog(context, theme), IView<P> {

    /**
     * Driven by hand from onCreate, onStart and onStop only. Observers therefore see at most
     * STARTED and drop back to CREATED on stop, never reaching RESUMED or DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Null until the first showLoading call.
     */
    private var loadingDialog: LoadingMessageDialog? = null

    override val ctx: Context?
        get() = context

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    abstract fun lazyLoad()

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lazyLoad()
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    /**
     * The first call creates the LoadingMessageDialog; later calls reuse it with the new message.
     */
    override fun showLoading(msg: String) {
        if (loadingDialog == null) loadingDialog = LoadingMessageDialog(context)
        loadingDialog?.showMessage(msg)
    }

    override fun showLoading(srtResId: Int) = showLoading(context.getString(srtResId))

    /**
     * Does nothing if showLoading never ran, because loadingDialog is still null.
     */
    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
