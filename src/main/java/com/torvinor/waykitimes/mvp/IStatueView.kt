/*
 * Like IListView without the RecyclerView; the refresh layout is nullable for screens without one.
 */
package com.torvinor.waykitimes.mvp

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.state.IStateView

interface IStatueView<P : ITopPresenter> : IView<P> {
    val mStateView: IStateView
    val mRefreshLayout: SmartRefreshLayout?
}
