/*
 * A bottom-sheet dialog that lists the account's locked positions and shows their total value.
 * lazyLoad shows the loading state and asks the presenter for the list. The presenter answers
 * through getDataSuccess, or through loadMoreFail on failure. getDataSuccess refills the shared
 * list behind the adapter and sets the total. Pull-to-refresh is switched off, so only the first
 * load and onRetry request data, and dismiss detaches the presenter.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.LockPositionModel
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import com.torvinor.waykitimes.mvp.presenter.LockPositionPresenter

/**
 * 底部弹窗: 锁仓. The locked positions of the account: total value, and per position its amount,
 * value and the blocks left until it unlocks.
 */
class LockPositionDialog(context: Context, theme: Int) :
    BaseListBottOmDialog<IAssetBotListContract.LockView, IAssetBotListContract.LockPresenter>(context, theme),
    IAssetBotListContract.LockView {

    override var mPresenter: IAssetBotListContract.LockPresenter = LockPositionPresenter()

    /**
     * The adapter is built on this same list object, so rows change only when this list is cleared
     * and refilled, followed by a notify call.
     */
    private val lists = ArrayList<LockPositionModel.LockItem>()

    private val adapter = object : BaseQuickAdapter<LockPositionModel.LockItem, BaseViewHolder>(R.layout.layout_item_lock, lists) {
        override fun convert(holder: BaseViewHolder, item: LockPositionModel.LockItem) {
            holder.setText(R.id.tv_symbol, item.symbol)
            holder.setText(R.id.tv_amount, item.amount)
            // The value is shown with the currency sign read at bind time, so each rebind reflects
            // the current currency setting.
            holder.setText(R.id.tv_value, currency() + item.value)
            holder.setText(R.id.tv_unlock, context.getString(R.string.lock_remain_blocks, item.remainingBlocks.toString()))
        }
    }

    /**
     * Currency type "0" selects the escaped sign and any other value selects "$". A total of "12"
     * is shown with that sign in front of it.
     */
    private fun currency() = if ("0" == WaykiApp.instance.getCurrencyType()) "\uffe5" else "$"

    override fun getContentLayout(): Int = R.layout.layout_lock_list

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // Refresh is disabled, which is why onRefresh has no body.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    override fun lazyLoad() {
        mStateView.showLoading()
        mPresenter.getLockPositionList()
    }

    override fun getDataSuccess(any: Any) {
        if (any is LockPositionModel) {
            lists.clear()
            // When data or its list is null, the list stays empty after the clear, and the empty
            // state is then shown below.
            any.data?.list?.let { lists.addAll(it) }
            adapter.notifyDataSetChanged()
            // A null total shows as "0" behind the sign.
            findViewById<TextView>(R.id.tv_lock_total).text = currency() + (any.data?.totalValueAmount ?: "0")
            if (lists.isEmpty()) mStateView.showEmpty()
        }
    }

    override fun dismiss() {
        // The presenter is released here on every dismissal, before the dialog itself closes.
        mPresenter.detachView()
        super.dismiss()
    }

    override fun loadMoreFail(isRefresh: Boolean) {
        // Only a failed refresh-type load turns the sheet to the error state; any other failure
        // leaves it as it is.
        if (isRefresh) mStateView.showError()
    }

    /**
     * Retry repeats lazyLoad's two steps: show loading, then request the list again.
     */
    override fun onRetry() {
        mStateView.showLoading()
        mPresenter.getLockPositionList()
    }

    override fun onRefresh() {
    }
}
