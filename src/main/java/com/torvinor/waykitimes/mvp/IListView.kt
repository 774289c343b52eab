/*
 * View for a paged list. The state view, RecyclerView and refresh layout are required, and
 * loadMoreFail says whether a refresh or a next page failed.
 */
package com.torvinor.waykitimes.mvp

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.state.IStateView

interface IListView<P : ITopPresenter> : IView<P> {
    val mStateView: IStateView
    val mRecyclerView: RecyclerView
    val mRefreshLayout: SmartRefreshLayout

    fun loadMoreFail(isRefresh: Boolean)
}
