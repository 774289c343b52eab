/*
 * Checks HomeActivity's bottom tabs while the API server and MQTT broker from StandIns run. Before
 * and After pair StandIns.start and stop around each test. The activity must first show the asset
 * tab. Each radio button must then bring only its own fragment into view, and switching must reuse
 * fragments rather than add new ones.
 */
package com.torvinor.waykitimes.activity

import android.view.View
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.fragment.AssetFragment
import com.torvinor.waykitimes.fragment.DiscoryFragment
import com.torvinor.waykitimes.fragment.MineFragment
import com.torvinor.waykitimes.fragment.TxPriceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun start() = StandIns.start(mqtt = true)

    @After
    fun stop() = StandIns.stop()

    @Test
    fun startsOnTheAssetTabAndSwitchesTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        StandIns.idleUntil("the asset tab") { home.supportFragmentManager.fragments.any { it is AssetFragment && it.isVisible } }
        // mapOf keeps insertion order, so the asset tab, which is already shown, is clicked last,
        // switching back to it after the other three.
        val tabs = mapOf(R.id.rb_trade to TxPriceFragment::class.java, R.id.rb_discover to DiscoryFragment::class.java,
            R.id.rb_mine to MineFragment::class.java, R.id.rb_asset to AssetFragment::class.java)
        for ((button, fragment) in tabs) {
            home.findViewById<View>(button).performClick()
            // Clicks are handled through the main looper and fragment transactions, so the test
            // waits until the target fragment is visible before asserting.
            StandIns.idleUntil("tab ${fragment.simpleName}") { home.supportFragmentManager.fragments.any { fragment.isInstance(it) && it.isVisible } }
            // the chosen tab's screen is the only one shown
            assertEquals(listOf(fragment), home.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        // each tab's fragment was added once
        val tabClasses: Set<Class<*>> = tabs.values.toSet()
        // The set check shows that every tab's class is present, and the count of 4 on the next
        // line shows that none was added twice.
        assertEquals(tabClasses, home.supportFragmentManager.fragments.map { it.javaClass }.filter { it in tabClasses }.toSet())
        assertEquals(4, home.supportFragmentManager.fragments.count { it.javaClass in tabClasses })
    }
}
