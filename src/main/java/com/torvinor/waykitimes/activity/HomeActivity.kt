/*
 * Four tab fragments share one container and are switched by a RadioGroup. Checking a button hides
 * every visible fragment, then shows or creates the one tagged with that button's id, and logs the
 * tab's analytics event. The asset tab is checked at start.
 */
package com.torvinor.waykitimes.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.constant.EventNames
import com.torvinor.waykitimes.fragment.AssetFragment
import com.torvinor.waykitimes.fragment.DiscoryFragment
import com.torvinor.waykitimes.fragment.MineFragment
import com.torvinor.waykitimes.fragment.TxPriceFragment
import com.torvinor.waykitimes.logSelectContent
import kotlinx.android.synthetic.main.activity_home.*

/**
 * The main screen: the home tabs over a bottom bar. Each tab's fragment is added the first time
 * it is chosen, then shown and hidden.
 */
class HomeActivity : BaseActivity() {

    // Factories rather than instances, so a fragment is built only when its tab is first needed.
    private val tabs = mapOf<Int, () -> Fragment>(
        R.id.rb_asset to { AssetFragment() },
        R.id.rb_trade to { TxPriceFragment() },
        R.id.rb_discover to { DiscoryFragment() },
        R.id.rb_mine to { MineFragment() }
    )

    // Needs the same keys as tabs, because getValue throws for any checked id that is missing
    // here.
    private val tabEvents = mapOf(
        R.id.rb_asset to EventNames.ASSET_TAB_CLICK,
        R.id.rb_trade to EventNames.TRADE_PAGE_CLICK,
        R.id.rb_discover to EventNames.DISCOVER_TAB_CLICK,
        R.id.rb_mine to EventNames.MINE_TAB_CLICK
    )

    override fun getContentView(): Int = R.layout.activity_home

    override fun initView(savedInstanceState: Bundle?) {
        rg_tab.setOnCheckedChangeListener { _, checkedId ->
            showTab(checkedId)
            val event = tabEvents.getValue(checkedId)
            getFirebaseAnalytics()?.logSelectContent(event, event, EventNames.BOTTOM_BAR)
        }
        // Calling check fires the listener, so the first tab is built and logged just like a user
        // tap.
        rg_tab.check(R.id.rb_asset)
    }

    private fun showTab(id: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { !it.isHidden }.forEach { transaction.hide(it) }
        // The tag is the radio button id as text, so the asset fragment is found again under
        // R.id.rb_asset.toString().
        val fragment = supportFragmentManager.findFragmentByTag(id.toString())
        if (fragment == null) {
            transaction.add(R.id.fl_content, tabs.getValue(id)(), id.toString())
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the change at once, so the next switch already finds this fragment
        // with findFragmentByTag.
        transaction.commitNow()
    }
}
