/*
 * Checks HomeActivity's mine tab: which URL each entry starts and when the settings dot shows.
 * Every openMine builds a new activity, so the WALLET_ADDRESS and LANGUAGE values put into
 * preferences before it are what that activity sees. The open helper clicks an entry and returns
 * the url_key extra of the activity the click started.
 */
package com.torvinor.waykitimes.fragment

import android.view.View
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Before
    fun start() = StandIns.start()

    @After
    fun stop() = StandIns.stop()

    private fun openMine(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.rb_mine).performClick()
        // Polls until a visible MineFragment is attached, so the entry clicks reach its views.
        StandIns.idleUntil("the mine tab") { home.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        return home
    }

    private fun HomeActivity.open(entry: Int): String? {
        findViewById<View>(entry).performClick()
        // nextStartedActivity is null when the click started nothing, so a missing launch ends the
        // test with an exception here rather than a failed assertion.
        return shadowOf(this).nextStartedActivity.getStringExtra("url_key")
    }

    @Test
    fun eachEntryOpensItsPage() {
        var home = openMine()
        // With no wallet stored, the wallet entry leads to importing one.
        assertEquals("https://m.webapp.example/#/login/importWallet", home.open(R.id.ll_walletmanager))

        SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", "wStandInAddress000000000000000001")
        SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "LANGUAGE", "zh")
        // Opened again after storing, so the tab is built with the saved address and language; the
        // service URL then ends in the stored language code, zh.
        home = openMine()
        assertEquals("https://m.webapp.example/#/wallet/manager/index", home.open(R.id.ll_walletmanager))
        assertEquals("https://m.webapp.example/#/help", home.open(R.id.ll_help))
        assertEquals("https://m.webapp.example/#/mine/service/zh", home.open(R.id.ll_service))
        assertEquals("https://m.webapp.example/#/official/introduction", home.open(R.id.ll_about))
        assertEquals("https://m.webapp.example/#/mine/about", home.open(R.id.ll_version))
        assertEquals("https://m.webapp.example/#/mine/setting", home.open(R.id.ll_setting))
    }

    @Test
    fun theSettingsDotShowsForAWalletUntilSettingsIsOpenedOnce() {
        // With no wallet stored, the dot stays hidden.
        assertEquals(View.INVISIBLE, openMine().findViewById<View>(R.id.iv_settingpoint).visibility)

        SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", "wStandInAddress000000000000000001")
        val home = openMine()
        val dot = home.findViewById<View>(R.id.iv_settingpoint)
        assertEquals(View.VISIBLE, dot.visibility)
        // Opening settings once is what the last assertion expects to hide the dot.
        home.open(R.id.ll_setting)
        // leaving the tab and coming back shows the dot's new state
        home.findViewById<View>(R.id.rb_asset).performClick()
        home.findViewById<View>(R.id.rb_mine).performClick()
        StandIns.idleUntil("the mine tab again") { home.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        // The dot found before the tab switch is checked again, so this passes only if that same
        // view was updated.
        assertEquals(View.INVISIBLE, dot.visibility)
    }
}
