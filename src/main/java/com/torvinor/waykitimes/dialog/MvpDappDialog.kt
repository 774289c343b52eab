package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.torvinor.waykitimes.base.BaseBottomDialog
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.ITopView
import com.torvinor.waykitimes.mvp.IView
import com.torvinor.waykitimes.util.LoadingDialog2

/**
 * A DApp confirmation sheet with a presenter: the presenter is attached when the sheet is first
 * shown, then the views are set up (initData, initView) and lazyLoad runs.
 */
abstract class MvpDappDialog<V : ITopView, P : ITopPresenter>(context: Context, theme: Int) :
    BaseBottomDialog(context, theme), IView<P> {

    private val lifecycleRegistry = LifecycleRegistry(this)
    private var loadingDialog: LoadingDialog2? = null

    override val ctx: Context?
        get() = context

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    abstract fun lazyLoad()

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate(savedInstanceState)
        lazyLoad()
    }

    override fun onStop() {
        dismissLoading()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onStop()
    }

    override fun showLoading(msg: String) {
        if (loadingDialog == null) loadingDialog = LoadingDialog2(context)
        loadingDialog?.showMessage(msg)
    }

    override fun showLoading(srtResId: Int) = showLoading(context.getString(srtResId))

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
