/*
 * Base for presenter-backed fragments in a host that shows and hides them. The view is inflated
 * from getContentView, then initView, initData and setupViews run in that order. lazyLoad then
 * runs through load, whose loaded flag is cleared along with the view. The fragment registers with
 * EventBus only when it has subscriber methods, and it owns one reused loading dialog.
 */
package com.torvinor.waykitimes.mvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torvinor.waykitimes.util.LoadingMessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A fragment with a presenter. The host shows and hides the fragments of its tabs: lazyLoad runs
 * once, the first time the fragment's view is shown.
 */
abstract class BaseMvpFragment<V : ITopView, P : ITopPresenter> : Fragment(), IView<P> {

    private var loadingDialog: LoadingMessageDialog? = null
    private var loaded = false

    override val ctx: Context?
        get() = context

    val mContext: Context?
        get() = context

    abstract fun getContentView(): Int

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    open fun initData() {
    }

    open fun setupViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // javaClass.methods lists public methods only, inherited ones included. EventBus throws
        // when registering a class without any @Subscribe method, hence this check.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        setupViews()
        // A fragment added hidden loads later, in onHiddenChanged.
        if (!isHidden) load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view check skips calls made before the view exists. For example, showing, hiding and
        // showing again calls lazyLoad once.
        if (!hidden && view != null) load()
    }

    private fun load() {
        if (loaded) return
        loaded = true
        lazyLoad()
    }

    override fun onDestroyView() {
        // Cleared so that a rebuilt view, such as one after a return from the back stack, loads
        // again.
        loaded = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showToast(msg: String) = com.torvinor.waykitimes.showToast(msg)

    override fun showLoading(msg: String) {
        // requireContext throws if the fragment is detached.
        if (loadingDialog == null) loadingDialog = LoadingMessageDialog(requireContext())
        loadingDialog?.showMessage(msg)
    }

    override fun showLoading(srtResId: Int) = showLoading(getString(srtResId))

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
