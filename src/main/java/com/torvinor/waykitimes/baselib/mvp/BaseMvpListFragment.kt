package com.torvinor.waykitimes.baselib.mvp

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.ITopView
import com.torvinor.waykitimes.state.IStateView
import kotlinx.android.synthetic.main.layout_list.*

abstract class BaseMvpListFragment<V : ITopView, P : ITopPresenter> : BaseMvpFragment<V, P>(),
    IListView<P> {

    // Resolved lazily on first access, so these are read only after layout_list is inflated.
    override val mStateView: IStateView by lazy { list_sv }
    override val mRecyclerView: RecyclerView by lazy { list_rv }
    override val mRefreshLayout: SmartRefreshLayout by lazy { refreshLayout }
    /**
     * RecyclerView背景色
     */
    open val setRecyclerViewBgColor: Int = R.color.white
    // Subclasses override this to turn off pull-to-refresh; it is applied at the end of initData.
    open val setRefreshEnable: Boolean = true

    override fun initData() {
        // The value is a colour resource id, resolved here; the background is skipped when there
        // is no context.
        context?.let {
            list_rv.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    setRecyclerViewBgColor
                )
            )
        }
        list_sv.setOnRetry {
            onRetry()
        }
        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        // Disabling refresh does not remove the listener set above.
        refreshLayout.isEnabled = setRefreshEnable
    }

    abstract fun onRetry()

    abstract fun onRefresh()

    override fun getContentView(): Int = R.layout.layout_list
}
