/*
 * Reads the symbol's code, name and warning flag from the intent, then switches between a market
 * fragment and a trade fragment in one container, both built with that code. Only the trade
 * fragment calls back into this activity, to update the favourite star and the market-state label.
 * The MQTT price subscription follows the resume and pause cycle, and every tab switch logs an
 * analytics event.
 */
package com.torvinor.waykitimes.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.constant.EventNames
import com.torvinor.waykitimes.fragment.WaykixMarketFragment
import com.torvinor.waykitimes.fragment.WaykixTradeFragment
import com.torvinor.waykitimes.http.model.WaykiXMarketDetailData
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.util.MqttService
import kotlinx.android.synthetic.main.activity_waykix.*

/**
 * One synthetic asset: a market tab and a trade tab, with the symbol's favourite flag and market
 * state in the title bar.
 */
class WaykiXActivity : BaseActivity(), WaykixTradeFragment.FragmentCallBack {

    // Empty until initView reads WAYKIX_CODE, and it stays empty when the extra is missing, in
    // which case subscribe and unsubscribe are called with "".
    private var code = ""
    private var symbolName = ""
    private var hideWarning = false

    override fun getContentView(): Int = R.layout.activity_waykix

    override fun initView(savedInstanceState: Bundle?) {
        code = intent.getStringExtra("WAYKIX_CODE") ?: ""
        symbolName = intent.getStringExtra("WAYKIX_SYMBOL_NAME") ?: ""
        hideWarning = intent.getBooleanExtra("HIDE_WARNING", false)
        tv_waykix_title.text = symbolName
        iv_back.setOnClickListener { finish() }
        rg_waykix_tab.setOnCheckedChangeListener { _, checkedId ->
            showTab(checkedId)
            val event = if (checkedId == R.id.rb_market) EventNames.MARKET_TAB_CLICK else EventNames.TRADE_TAB_CLICK
            getFirebaseAnalytics()?.logSelectContent(event, event, EventNames.SYNTH_TRADE_PAGE)
        }
        // Calling check fires the listener, so trade is the first tab built and logged.
        rg_waykix_tab.check(R.id.rb_trade)
    }

    /** The symbol's live price (MqttPriceModel on the topic named by its code) while this screen is in front. */
    override fun onResume() {
        super.onResume()
        // connect is called on every resume, before subscribing; onResume runs after initView, so
        // code is already set.
        MqttService.instance.connect()
        MqttService.instance.subscribe(code)
    }

    override fun onPause() {
        // Unsubscribes before super.onPause, the reverse of the order in onResume.
        MqttService.instance.unsubscribe(code)
        super.onPause()
    }

    private fun showTab(id: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { !it.isHidden }.forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(id.toString())
        if (fragment == null) {
            // Only the trade fragment gets this activity as its FragmentCallBack, so updates to
            // the favourite and the market state come from that tab.
            val tab: Fragment = if (id == R.id.rb_market) WaykixMarketFragment(code)
            else WaykixTradeFragment(code, hideWarning, symbolName, this)
            transaction.add(R.id.fl_waykix, tab, id.toString())
        } else {
            transaction.show(fragment)
        }
        // RadioGroup.check reports the change twice: the first tab must be there when the second report looks for it
        transaction.commitNow()
    }

    override fun onFavourateChanged(favourite: String) {
        // Only "1" lights the star; null or any other value shows it off.
        iv_favourite.setImageResource(if ("1" == favourite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
    }

    /**
     * State 1 is trading; 2 and 3 a closed market; anything else stopped trading.
     */
    override fun onMarketDetailLoaded(data: WaykiXMarketDetailData) {
        // Every branch sets visibility, so a later state fully replaces the label left by an
        // earlier one.
        when (data.state) {
            1 -> tv_market_state.visibility = View.GONE
            2, 3 -> {
                tv_market_state.visibility = View.VISIBLE
                tv_market_state.setText(R.string.market_closed)
            }
            else -> {
                tv_market_state.visibility = View.VISIBLE
                tv_market_state.setText(R.string.treading_stop)
            }
        }
    }
}
