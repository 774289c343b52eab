/*
 * Gives list screens a shared base: it supplies one list layout id and lazily looks up its state
 * view, RecyclerView and SmartRefreshLayout on first access. initView colours the list and sends
 * state-view retries and pull-to-refresh to the subclass's abstract onRetry and onRefresh.
 */
package com.torvinor.waykitimes.mvp

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.state.IStateView
import com.torvinor.waykitimes.state.StateView

/**
 * 列表页面的Activity基类
 */
abstract class BaseMvpListActivity<V : ITopView, P : ITopPresenter> : BaseMvpActivity<V, P>(), IListView<P> {

    /**
     * Every subclass uses this layout, which must contain the ids list_sv, list_rv and
     * refreshLayout that the lazy views below look up.
     */
    override fun getContentView(): Int = R.layout.layout_list

    //状态视图显示
    override val mStateView: IStateView by lazy { findViewById<StateView>(R.id.list_sv) }

    // 列表显示
    override val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.list_rv) }

    // 上下拉刷新布局
    override val mRefreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    /**
     * 是否开启下拉刷新
     */
    open val setRefreshEnable = true

    /**
     * RecyclerView背景颜色
     */
    open val setRecyclerViewBgColor = R.color.white

    override fun initView(savedInstanceState: Bundle?) {
        // setRecyclerViewBgColor holds a colour resource id, so it is turned into a colour value
        // before it is applied.
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this,setRecyclerViewBgColor))
        mStateView.onRetry = { onRetry() }
        mRefreshLayout.setOnRefreshListener { onRefresh() }
        // A subclass can override setRefreshEnable to false to turn off pull-to-refresh; the
        // listener above stays set either way.
        mRefreshLayout.isEnabled = setRefreshEnable
    }

    // 状态视图的点击事件
    abstract fun onRetry()
    // 下拉刷新
    abstract fun onRefresh()

}
