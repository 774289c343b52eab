/*
 * Shows the discovery list of dapps in a RecyclerView with pull-to-refresh and load-more paging,
 * and fetches pages through DiscoryPresent. Nothing is fetched until lazyLoad builds the list, the
 * adapter and the load-more listener. Refresh, retry and a regained network connection reload page
 * one, while load-more asks for the next page. Results come back through getDataSuccess, which
 * fills the shared list and ends paging once it reaches the server's total, or through
 * loadMoreFail.
 */
package com.torvinor.waykitimes.fragment

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.SubscribeNetEvent
import com.torvinor.waykitimes.http.model.DappData
import com.torvinor.waykitimes.http.model.DiscoryModel
import com.torvinor.waykitimes.mvp.BaseMvpListFragment
import com.torvinor.waykitimes.mvp.contract.IDistoryContract
import com.torvinor.waykitimes.mvp.presenter.DiscoryPresent
import com.torvinor.waykitimes.util.StatusBarUtils
import com.torvinor.waykitimes.view.GlideRoundTransform
import kotlinx.android.synthetic.main.fragment_discory.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoryFragment : BaseMvpListFragment<IDistoryContract.View, IDistoryContract.Presenter>(),
                        IDistoryContract.View {

    override fun initView(view: View) {
        StatusBarUtils.setStatusBarPadding(activity, tv_title)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
    }

    override var mPresenter : IDistoryContract.Presenter = DiscoryPresent()
    override fun getContentView(): Int {
        return R.layout.fragment_discory
    }

    /**
     * lazyLoad hands this same list instance to DappAdapter, so getDataSuccess edits it in place
     * and then calls notifyDataSetChanged.
     */
    var lists : ArrayList<DappData>? = null
    var adapter : BaseQuickAdapter<DappData,BaseViewHolder>? = null
    /**
     * This is assigned in initView. Because it is lateinit, reading it before initView runs
     * throws.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * A reconnect reloads the first page, but only while isOnPause is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyDataRefresh(event: SubscribeNetEvent) {
        if (event.isConnected) { //有网络
            if (!isOnPause) mPresenter.getDappLists(true, false)
        }
    }

    /**
     * A failed page load shows the error view. A failed refresh only hides the state views, so
     * whatever list was on screen stays.
     */
    override fun loadMoreFail(isRefresh: Boolean) {
        if (!isRefresh) {
            refreshLayout.finishLoadMore(false)
            mStateView!!.showError()
        } else {
            mStateView?.hideAll()
        }
        refreshLayout.finishLoadMore(false)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as BaseActivity).setStatusBarStyle(activity!!, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
    }
    /**
     * It is set in onPause and cleared in onStart, which stops notifyDataRefresh from fetching in
     * between.
     */
    private var isOnPause = false
    override fun onPause() {
        super.onPause()
        isOnPause = true
        (activity as BaseActivity).setStatusBarStyle(activity!!, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
    override fun onStart() {
        isOnPause = false
        super.onStart()
    }
    /**
     * mStateView shows loading until getDataSuccess or loadMoreFail hides it. The Glide options
     * draw each icon with corners rounded at radius 10 and use the loading icon as both
     * placeholder and error image.
     */
    override fun lazyLoad() {
        mStateView?.showLoading()
        val options = RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.dapp_icon_loading)
            .error(R.drawable.dapp_icon_loading)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(GlideRoundTransform(10))

        lists = ArrayList()

        adapter = DappAdapter(this,options,R.layout.layout_item_dapp,lists!!)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter

        refreshLayout.setEnableLoadMore(true)
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The flags follow the order of getDataSuccess's isrefresh and isloadMore, so this
                // result is appended rather than replacing the list.
                mPresenter.getDappLists(false, true)
            }
        })
        mPresenter.getDappLists(true, false)
    }

    override fun onRefresh() {
        mPresenter.getDappLists(true, false)
    }

    override fun onRetry() {
        mPresenter.getDappLists(true, false)
    }

    /**
     * On a refresh the list is cleared first, so page one replaces the old rows. Otherwise the new
     * rows are appended after the existing ones.
     */
    override fun getDataSuccess(any: Any, isrefresh: Boolean, isloadMore: Boolean) {
        if (isrefresh) {
            lists?.clear()
            refreshLayout.finishRefresh()
        }
        mStateView?.hideAll()

        // The presenter must pass a DiscoryModel, because any other type throws ClassCastException
        // here.
        val mDiscoryModel = any as DiscoryModel

        // A null page still notifies the adapter; a null data field also skips the total below.
        if (mDiscoryModel.data?.datas != null) {
            for (de in mDiscoryModel.data?.datas!!) {
                lists?.add(de)
            }
        }
        adapter?.notifyDataSetChanged()
        refreshLayout.finishLoadMore()

        // The item count is the total across all pages loaded. For example, with totalCount 25 and
        // pages of 10, the third page brings size to 25 and finishLoadMoreWithNoMoreData() runs.
        val size = lists!!.size
        if (mDiscoryModel.data != null && size >= mDiscoryModel.data!!.totalCount) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
