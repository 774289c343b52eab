/*
 * Shows the coin-to-coin pairs in a pull-to-refresh list. lazyLoad builds the adapter and asks the
 * presenter for pairs. getDataSuccess or loadMoreFail ends the refresh, and a chosen comparator is
 * kept and applied to every later result. The two sort headers toggle between ascending and
 * descending.
 */
package com.torvinor.waykitimes.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.http.model.DexBean
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.mvp.BaseMvpListFragment
import com.torvinor.waykitimes.mvp.contract.ICTCContract
import com.torvinor.waykitimes.mvp.presenter.CTCPresent
import kotlinx.android.synthetic.main.fragment_ctc.*

/**
 * The coin-to-coin (DEX) pairs of the trade tab, sortable by price and change; a pair opens its page.
 */
class CTCFragment : BaseMvpListFragment<ICTCContract.View, ICTCContract.Presenter>(), ICTCContract.View {

    override var mPresenter: ICTCContract.Presenter = CTCPresent()

    // Null until lazyLoad runs, so a sort tapped before then only records the comparator.
    private var adapter: DexPairAdapter? = null

    // This comparator persists across loads, so each new result is sorted the same way.
    private var comparator: Comparator<DexBean>? = null

    override fun getContentView(): Int = R.layout.fragment_ctc

    override fun initView(view: View) {
        tv_sort_price.setOnClickListener {
            // The first tap sorts ascending, and the next tap on the same header sorts descending.
            // Coming from the change sort, a price tap always starts ascending.
            sort(if (comparator == PriceAscComparator) PriceDescComparator else PriceAscComparator)
        }
        tv_sort_change.setOnClickListener {
            sort(if (comparator == ChangeRateAscComparator) ChangeRateDescComparator else ChangeRateAscComparator)
        }
    }

    override fun lazyLoad() {
        adapter = DexPairAdapter(this, arrayListOf())
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // Any state change, such as loading, empty or error, also stops the refresh spinner.
        mStateView.onStateChanged = { mRefreshLayout.finishRefresh() }
        mPresenter.getSymbolList()
    }

    override fun onRefresh() = mPresenter.getSymbolList()

    override fun onRetry() = mPresenter.getSymbolList()

    override fun loadMoreFail(isRefresh: Boolean) {
        mRefreshLayout.finishRefresh(false)
    }

    override fun getDataSuccess(any: Any) {
        mRefreshLayout.finishRefresh()
        // A null data list counts as empty; this copy is what gets sorted and handed to the
        // adapter.
        val pairs = (any as DexListBean).data.orEmpty().toMutableList()
        if (pairs.isEmpty()) {
            // The empty state is shown and the adapter keeps whatever rows it had.
            mStateView.showEmpty()
            return
        }
        // Sorting happens before setList, so rows never appear unsorted.
        comparator?.let { pairs.sortWith(it) }
        adapter?.setList(pairs)
    }

    private fun sort(comparator: Comparator<DexBean>) {
        this.comparator = comparator
        adapter?.let {
            // This sorts the adapter's own list in place, and the full notify below then redraws
            // every row.
            it.data.sortWith(comparator)
            it.notifyDataSetChanged()
        }
    }

    fun getCurrentContext(): Context? = context

    fun getFirebaseAnalytics(): FirebaseAnalytics? = (activity as? BaseActivity)?.getFirebaseAnalytics()
}
