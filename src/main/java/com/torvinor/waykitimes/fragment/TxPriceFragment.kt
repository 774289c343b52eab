/*
 * Runs the trade tab with two presenters. synthPresenter, through synthView, supplies the type
 * tabs and the hot list. mPresenter loads the symbols of the checked tab, and those are handed to
 * the child PriceFragment. Tabs come first from the cached JSON and then from the server. Checking
 * a tab, pulling to refresh, or rebuilding the tabs triggers a symbol load. MQTT last-price pushes
 * update the shown rows in place, and a single comparator orders loads, pushes and header taps
 * alike.
 */
package com.torvinor.waykitimes.fragment

import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.ShowSearchEvent
import com.torvinor.waykitimes.bean.WatkixTopicModel
import com.torvinor.waykitimes.constant.EventNames
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.NewTabListType
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice
import com.torvinor.waykitimes.http.model.WaykiXHotModel
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.contract.IPriceContract
import com.torvinor.waykitimes.mvp.contract.ISynthContract
import com.torvinor.waykitimes.mvp.presenter.SynthPresent
import com.torvinor.waykitimes.mvp.presenter.TxPricePresent
import com.torvinor.waykitimes.state.IStateView
import com.torvinor.waykitimes.util.MqttService
import com.torvinor.waykitimes.util.SharedPrefUtils
import kotlinx.android.synthetic.main.fragment_tx_price.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * The home trade tab: the synthetic-asset market (type tabs, each type's symbols in a PriceFragment,
 * sorting, search with the hot list, live last prices) and the coin-to-coin pairs (CTCFragment).
 */
class TxPriceFragment : BaseMvpFragment<IPriceContract.View, IPriceContract.Presenter>(), IPriceContract.View {

    override var mPresenter: IPriceContract.Presenter = TxPricePresent()

    /**
     * Attached to synthView in initView and detached in onDestroy.
     */
    private val synthPresenter: ISynthContract.Presenter = SynthPresent()

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Null means no tab has been taken yet, in which case a pull-to-refresh reloads the tabs
     * instead of symbols.
     */
    private var currentTab: NewTabListType? = null

    /**
     * Kept across tab switches and price pushes so the list order stays stable.
     */
    private var comparator: Comparator<SymboListsModelDataPrice>? = null

    /** The tabs and the hot list arrive through this view of the same screen. */
    private val synthView = object : ISynthContract.View {
        // Loading, empty, error and refresh for the tab requests use this fragment's own state
        // view and refresh layout.
        override var mPresenter: ISynthContract.Presenter = synthPresenter
        override val ctx: Context? get() = context
        override val mStateView: IStateView get() = sv_price
        override val mRefreshLayout: SmartRefreshLayout? get() = refresh_price
        override fun getLifecycle(): Lifecycle = this@TxPriceFragment.lifecycle
        override fun showLoading(msg: String) = this@TxPriceFragment.showLoading(msg)
        override fun showLoading(srtResId: Int) = this@TxPriceFragment.showLoading(srtResId)
        override fun dismissLoading() = this@TxPriceFragment.dismissLoading()

        override fun getDataSuccess(any: Any) {
            // The hot list goes to the search panel only if that panel has been added; otherwise
            // it is dropped.
            when (any) {
                is NewTabListModel -> showTabs(any)
                is WaykiXHotModel -> (childFragmentManager.findFragmentById(R.id.fl_search) as? SearchSymbolFragment)?.getDataSuccess(any)
            }
        }
    }

    /**
     * This cast throws if no PriceFragment is in fl_price. initView adds one with commitNow, so
     * the getter works from then on.
     */
    private val priceFragment: PriceFragment
        get() = childFragmentManager.findFragmentById(R.id.fl_price) as PriceFragment

    override val mStateView: IStateView get() = sv_price
    /**
     * requireView throws if PriceFragment has no view yet.
     */
    override val mRecyclerView: RecyclerView get() = priceFragment.requireView().findViewById(R.id.rv_list)
    override val mRefreshLayout: SmartRefreshLayout get() = refresh_price

    override fun getContentView(): Int = R.layout.fragment_tx_price

    override fun initView(view: View) {
        firebaseAnalytics = (activity as? BaseActivity)?.getFirebaseAnalytics()
        synthPresenter.attachView(synthView)
        // After recreation the child manager restores the old PriceFragment, and this check stops
        // a second one from being added on top.
        if (childFragmentManager.findFragmentById(R.id.fl_price) == null) {
            // commitNow adds the fragment synchronously, so priceFragment can be read as soon as
            // this returns.
            childFragmentManager.beginTransaction().add(R.id.fl_price, PriceFragment()).commitNow()
        }
        rg_market.setOnCheckedChangeListener { _, checkedId -> showMarket(checkedId == R.id.rb_synth) }
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            val tab = group.findViewById<View>(checkedId)?.tag as? NewTabListType ?: return@setOnCheckedChangeListener
            // Re-checking the current tab does not reload. showTabs clears currentTab first so
            // that its own check does reload.
            if (tab == currentTab) return@setOnCheckedChangeListener
            currentTab = tab
            mPresenter.getSymbolList(tab.type)
            val event = String.format(EventNames.SWITCH_FORMAT, tab.name)
            firebaseAnalytics?.logSelectContent(event, event, EventNames.TRADE_PAGE)
        }
        tv_sort_price.setOnClickListener {
            // The first tap sorts by price ascending, and the next tap sorts descending.
            sort(if (comparator == PriceAscSecondComparator) PriceDescSecondComparator else PriceAscSecondComparator)
        }
        tv_sort_change.setOnClickListener {
            sort(if (comparator == ChangeAscComparator) ChangeDescComparator else ChangeAscComparator)
        }
        tv_search.setOnClickListener { EventBus.getDefault().post(ShowSearchEvent(true)) }
        refresh_price.setOnRefreshListener {
            val tab = currentTab
            // With no tab chosen, the refresh reloads the tabs, whose check then loads the
            // symbols.
            if (tab == null) synthPresenter.getTabs() else mPresenter.getSymbolList(tab.type)
        }
    }

    override fun lazyLoad() {
        // The cached tabs show at once; the server answers with new tabs only when its version differs.
        val cached = Gson().fromJson(SharedPrefUtils.get(context, "WaykiXSYMBOLS", "").toString(), NewTabListModel::class.java)
        cached?.let { showTabs(it) }
        synthPresenter.getTabs()
        // Only the connection is made here; the price topic is subscribed separately in
        // updateSubscription.
        MqttService.instance.connect()
    }

    fun currentTab(): NewTabListType? = currentTab

    private fun showTabs(model: NewTabListModel) {
        val tabs = ArrayList<NewTabListType>()
        // With a wallet the favourites (type "0", the address's symbols) come first.
        if (SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString().isNotBlank()) {
            val favorites = getString(R.string.trade_favorites)
            // The favourites tab uses the same text for both languages and has empty lists; its
            // symbols come from mPresenter's load for type "0".
            tabs.add(NewTabListType(arrayListOf(), favorites, listOf(), favorites, "0", prices = arrayListOf()))
        }
        // A null typeList returns before anything is cleared, so the old buttons and the current
        // tab stay.
        tabs.addAll(model.data.typeList ?: return)
        val selected = currentTab?.type
        // The previous type is remembered and currentTab is cleared, so checking the same type
        // again still passes the guard in the listener and reloads.
        currentTab = null
        rg_type.removeAllViews()
        val zh = "0" == WaykiApp.instance.getLanguage()
        tabs.forEach { tab ->
            rg_type.addView(RadioButton(context).apply {
                // Fresh ids mean the check below always counts as a change, which fires the
                // listener.
                id = View.generateViewId()
                text = if (zh) tab.name else tab.ename
                this.tag = tab
            })
        }
        // Falls back to the first tab when the old type is gone or none was chosen. If type "3" is
        // missing, indexOfFirst gives -1, which becomes 0, the favourites tab when a wallet
        // exists.
        val index = tabs.indexOfFirst { it.type == selected }.coerceAtLeast(0)
        // With no tabs nothing is checked and no load starts.
        rg_type.getChildAt(index)?.let { rg_type.check(it.id) }
    }

    override fun getDataSuccess(any: Any) {
        refresh_price.finishRefresh()
        val model = any as SymboListsModel
        val prices = model.data?.prices
        // An empty type (e.g. no favourites yet) offers the search to add symbols.
        if (prices.isNullOrEmpty()) {
            // The option state is shown and PriceFragment is not refreshed.
            sv_price.showOption()
            return
        }
        // The model's list is sorted before handover, so PriceFragment receives it in the current
        // order.
        comparator?.let { prices.sortWith(it) }
        // PriceFragment updates rows by index when the size is unchanged: a new list replaces the old one.
        adapter()?.data?.clear()
        // The current tab's name is passed along, or "" if there is none.
        priceFragment.onRefresh(model, currentTab?.name ?: "")
    }

    override fun loadMoreFail(isRefresh: Boolean) {
        refresh_price.finishRefresh(false)
    }

    /**
     * Null while PriceFragment has no view or while its list holds another adapter type; callers
     * then skip their work.
     */
    private fun adapter(): PriceAdapter? =
        priceFragment.view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter as? PriceAdapter

    private fun sort(comparator: Comparator<SymboListsModelDataPrice>) {
        this.comparator = comparator
        adapter()?.let {
            // This sorts the shown list in place. The next load or price push keeps the same order
            // through the stored comparator.
            it.data.sortWith(comparator)
            it.notifyDataSetChanged()
        }
    }

    private fun showMarket(synth: Boolean) {
        // Exactly one of the two markets is visible at a time.
        ll_synth.visibility = if (synth) View.VISIBLE else View.GONE
        fl_ctc.visibility = if (synth) View.GONE else View.VISIBLE
        if (!synth && childFragmentManager.findFragmentById(R.id.fl_ctc) == null) {
            // CTCFragment is added the first time the coin market is chosen. commit is
            // asynchronous, unlike the commitNow calls elsewhere.
            childFragmentManager.beginTransaction().add(R.id.fl_ctc, CTCFragment()).commit()
        }
        val event = if (synth) EventNames.SYNTH_TAB_CLICK else EventNames.COIN_TAB_CLICK
        firebaseAnalytics?.logSelectContent(event, event, EventNames.TRADE_PAGE)
        // The subscription checks rb_synth, so choosing the coin market unsubscribes from
        // synthetic prices.
        updateSubscription()
    }

    @Subscribe
    fun onShowSearch(event: ShowSearchEvent) {
        // Events that arrive while the fragment has no view are ignored, since the views below
        // would be missing.
        if (view == null) return
        fl_search.visibility = if (event.messgae) View.VISIBLE else View.GONE
        if (event.messgae) {
            if (childFragmentManager.findFragmentById(R.id.fl_search) == null) {
                // commitNow makes the search fragment findable before the hot list arrives in
                // synthView.
                childFragmentManager.beginTransaction().add(R.id.fl_search, SearchSymbolFragment()).commitNow()
            }
            // The hot list is fetched again every time the search opens.
            synthPresenter.getHotList()
        }
    }

    /** New last prices of the shown symbols, pushed on LAST_PRICE_TOPIC while the market is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLastPrice(model: WatkixTopicModel) {
        // Pushes that arrive while the list has no PriceAdapter are dropped.
        val adapter = adapter() ?: return
        // A missing rate, or a currency other than "0", keeps cnyPrice equal to the pushed price.
        val usdCny = model.rateMap?.usd_cny
        val cny = "0" == WaykiApp.instance.getCurrencyType()
        model.pushPriceModules?.forEach { type ->
            type.priceModules?.forEach { module ->
                adapter.data.filter { it.code == module.coinSymbol }.forEach {
                    it.price = module.price
                    it.changePercent = module.changePercent
                    // For example, price "2" and usd_cny "7.1" give cnyPrice "14.2". BigDecimal
                    // throws on a non-numeric string.
                    it.cnyPrice = if (cny && usdCny != null) BigDecimal(module.price).multiply(BigDecimal(usdCny)).toPlainString() else module.price
                }
            }
        }
        // The list is re-sorted because new prices can change the order under the price or change
        // comparators.
        comparator?.let { adapter.data.sortWith(it) }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        updateSubscription()
    }

    override fun onPause() {
        super.onPause()
        updateSubscription()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateSubscription()
    }

    /** Live prices are subscribed while the market list is on screen, and only then. */
    private fun updateSubscription() {
        // All four conditions must hold. Because this runs after super.onPause, isResumed is
        // already false there and the topic is unsubscribed; after super.onResume it is true.
        val shown = isResumed && !isHidden && view != null && rb_synth.isChecked
        if (shown) MqttService.instance.subscribe(LAST_PRICE_TOPIC) else MqttService.instance.unsubscribe(LAST_PRICE_TOPIC)
    }

    override fun onDestroy() {
        // This mirrors the attach in initView.
        synthPresenter.detachView()
        super.onDestroy()
    }

    /** The adapter of the market's symbol rows; a row opens its symbol (WaykiXClickListener). */
    abstract class PriceAdapter(val fragment: TxPriceFragment, data: MutableList<SymboListsModelDataPrice>, layoutResId: Int = R.layout.layout_tx_item) :
        BaseQuickAdapter<SymboListsModelDataPrice, BaseViewHolder>(layoutResId, data) {
        companion object {
            /**
             * Returns the application context, which unlike the view's context does not hold the
             * activity.
             */
            fun appContext(adapter: PriceAdapter): Context = adapter.context.applicationContext
        }
    }

    companion object {
        /** The topic of the market's last prices (WatkixTopicModel). */
        const val LAST_PRICE_TOPIC = "LastPrice"

        /**
         * A static accessor to the fragment's private analytics instance; it is null until
         * initView runs or when the activity is not a BaseActivity.
         */
        fun getFirebaseAnalytics(fragment: TxPriceFragment): FirebaseAnalytics? = fragment.firebaseAnalytics
    }
}
