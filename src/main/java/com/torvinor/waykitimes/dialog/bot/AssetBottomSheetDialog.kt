/*
 * Shows the user's wallet assets in a bottom-sheet list that fills asynchronously. lazyLoad
 * creates the shared `lists` and the adapter over it, wires the RecyclerView, then asks the
 * presenter for wallet assets. The presenter answers through getDataSuccess or loadMoreFail.
 * getDataSuccess appends each coin plus one summary row for synthetic assets, then redraws.
 * onRetry clears the list and repeats the request, and dismiss detaches the view from the
 * presenter before closing.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.activity.AllAssetListActivity
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.SingleCoinInfo
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import com.torvinor.waykitimes.mvp.presenter.AssetBotListPresenter
import com.torvinor.waykitimes.view.GlideRoundTransform
import java.math.BigDecimal
import java.util.ArrayList

/**
 *
 * 底部弹窗: 资产列表

 */
class AssetBottomSheetDialog(context: Context, theme: Int) :
        BaseListBottOmDialog<IAssetBotListContract.View, IAssetBotListContract.Presenter>(context, theme), IAssetBotListContract.View {

    /**
     * Presenter callback; any payload other than AssetWalletListModel is ignored. Rows are
     * appended, never replaced, so callers must clear `lists` first when reloading, as onRetry
     * does.
     */
    override fun getDataSuccess(any: Any) {
        if (any is AssetWalletListModel) {
            any.getData()?.singleCoinInfoList!!.forEach {
                lists?.add(it)
            }

            // Extra row summarising the synthetic assets
            val totalSyn = SingleCoinInfo().apply {
                this.symbol = context?.getString(R.string.syn_ass)
                // Truncates toward zero to two decimals, e.g. 12.349 becomes "12.34" and -1.239
                // becomes "-1.23".
                this.value = any.getData()?.totalSynValueAmount?.toBigDecimal()!!.setScale(2, BigDecimal.ROUND_DOWN).toString()
                this.icon = any.getData()?.synIcon
                // A null amount marks this as the summary row; WalletItemClickListener opens the
                // synthetic-assets page for it instead of a transaction record.
                this.amount = null
            }
            lists?.add(totalSyn)
            adapter?.notifyDataSetChanged()

            // Puts the constant first so a null flag simply fails the test; nothing here hides the
            // link again once shown.
            if ("1" == any.getData()?.show) {
                findViewById<TextView>(R.id.tv_manage).visibility = View.VISIBLE
            }

        }
    }

    override var mPresenter: IAssetBotListContract.Presenter = AssetBotListPresenter()

    override fun getContentLayout(): Int {
        return R.layout.layout_wallet_list
    }

    /**
     * Both stay null until lazyLoad runs, so safe calls made earlier do nothing.
     */
    var lists: ArrayList<SingleCoinInfo>? = null
    var adapter: BaseQuickAdapter<SingleCoinInfo, BaseViewHolder>? = null
    var symbolLists = arrayListOf<String>("WICC", "WUSD", "WGRT", "ROG", "xUSD")
    override fun dismiss() {
        mPresenter?.detachView()
        super.dismiss()
    }

    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initView() {
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Opens the full asset list, then closes this sheet.
        findViewById<TextView>(R.id.tv_manage).setOnClickListener {
            context.startActivity(Intent(context, AllAssetListActivity::class.java))
            dismiss()
        }
    }

    /**
     * Left empty because pull-to-refresh is switched off in lazyLoad.
     */
    override fun onRefresh() {
    }

    override fun lazyLoad() {
        mStateView?.showLoading()
        // Icons skip the disk cache and use the loading image both while loading and on error.
        val requestOptions = RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.asset_icon_loading)
                .error(R.drawable.asset_icon_loading)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(GlideRoundTransform(10))
        // The adapter keeps this same list, so later appends show after notifyDataSetChanged.
        lists = arrayListOf()
        // Passes this dialog so item clicks can dismiss it.
        adapter = WalletItemAdapter(this, requestOptions, R.layout.layout_item_wallet, lists)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                )
        )
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Requested only after the adapter is attached, so the callback has somewhere to put rows.
        mPresenter.getWalletAssets(context)
    }

    /**
     * Only failures of a refresh show the error state; other failures leave the screen as it is.
     */
    override fun loadMoreFail(isRefresh: Boolean) {
        if (isRefresh) {
            mStateView?.showError()
        }
    }

    /**
     * Clears first because getDataSuccess appends rather than replaces.
     */
    override fun onRetry() {
        lists?.clear()
        adapter?.notifyDataSetChanged()
        mPresenter.getWalletAssets(context)
    }

}
