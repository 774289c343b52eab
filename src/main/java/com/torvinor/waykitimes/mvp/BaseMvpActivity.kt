/*
 * Base for presenter-backed activities. It also owns one loading dialog, created on first use and
 * reused afterwards.
 */
package com.torvinor.waykitimes.mvp

import android.content.Context
import android.os.Bundle
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.util.LoadingMessageDialog

/**
 * An activity with a presenter: the presenter is attached before the views are set up, and
 * initData runs after initView.
 */
abstract class BaseMvpActivity<V : ITopView, P : ITopPresenter> : BaseActivity(), IView<P> {

    private var loadingDialog: LoadingMessageDialog? = null

    override val ctx: Context?
        get() = this

    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so mPresenter must already be set when the activity is
        // constructed.
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun showLoading(msg: String) {
        if (loadingDialog == null) loadingDialog = LoadingMessageDialog(this)
        loadingDialog?.showMessage(msg)
    }

    /**
     * Resolves the string resource and reuses the text overload.
     */
    override fun showLoading(srtResId: Int) = showLoading(getString(srtResId))

    override fun dismissLoading() {
        // Does nothing if no loading dialog was ever shown.
        loadingDialog?.dismiss()
    }
}
