/*
 * Gives bottom dialogs a shared list screen: it uses layout_list as content, exposes that layout's
 * state view, recycler view and refresh layout through the IListView properties, and in initData
 * routes the state view's retry and pull-to-refresh to the subclass's onRetry and onRefresh hooks.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.ITopView
import com.torvinor.waykitimes.state.IStateView
import com.torvinor.waykitimes.state.StateView
import com.torvinor.waykitimes.util.LoadingMessageDialog

abstract class BaseListBottOmDialog<V : ITopView, P : ITopPresenter> : BaseBottomDialog<V, P>, IListView<P> {


    private var progressDialog: LoadingMessageDialog? = null


    /**
     * Looked up by id on first access, then cached for the dialog's lifetime.
     */
    override val mStateView: IStateView by lazy { findViewById<StateView>(R.id.list_sv) }

    override val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.list_rv)}

    override val mRefreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout)}

    /**
     * A color resource id, not a color value; initData resolves it through ContextCompat.getColor.
     */
    open val setRecyclerViewBgColor: Int = R.color.white

    override fun getContentLayout(): Int = R.layout.layout_list

    /**
     * Read once in initData, so changing it afterwards has no effect.
     */
    open val setRefreshEnable: Boolean= true



    constructor(context: Context, theme: Int) : super(context, theme)


    override fun showLoading( srtResId: Int) {
        progressDialog?.showMessage(context.resources.getString(srtResId))
    }

    override fun showLoading( msg: String) {
        progressDialog?.showMessage(msg)
    }

    override fun dismissLoading() {
        progressDialog?.dismiss()
    }

    override fun initData() {
        // The background is left unset when context is null.
        context?.let {
            findViewById<RecyclerView>(R.id.list_rv).setBackgroundColor(ContextCompat.getColor(it,setRecyclerViewBgColor))
        }
        findViewById<StateView>(R.id.list_sv).onRetry = {
            onRetry()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onRefresh()
        }
        // The refresh listener stays attached even when this disables the layout.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).isEnabled=setRefreshEnable
    }

    abstract fun onRetry()

    abstract fun onRefresh()

}
