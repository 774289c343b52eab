/*
 * Drives the XAU and XAG trading screens end to end under Robolectric. openTrade saves a freshly
 * derived key under a fixed wallet address, launches HomeActivity and opens the trade tab's market
 * list. openSymbol taps a row and launches the WaykiXActivity its intent asks for. Every activity
 * goes through launch, which keeps its controller so stop can destroy them newest first before
 * StandIns stops. The tests type amounts, tap confirm, answer the password dialog, then wait with
 * StandIns.idleUntil for the balances, history rows and order detail that ApiServer and MqttBroker
 * send back.
 */
package com.torvinor.waykitimes.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import apiserver.MqttBroker
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WaykiXActivity
import com.torvinor.waykitimes.activity.WaykixOrderDetailActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.ImportPrivateKeyBean
import com.torvinor.waykitimes.dialog.WaykiTipDialog
import com.torvinor.waykitimes.dialog.WaykixPwdDialog
import com.torvinor.waykitimes.jsapi.WalletManager
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.seekbar.BubbleSeekBar
import ixdarix.Ixdarix
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WaykixTradeFragmentTest {

    /**
     * Every controller that launch has set up, in start order; stop destroys them in reverse so a
     * screen opened from another goes first.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /**
     * The default zone when the test instance is made; stop puts it back because the closed-market
     * test moves it to New York.
     */
    private val timeZone = TimeZone.getDefault()

    /**
     * mqtt = true because the live-price test waits on a subscription in MqttBroker.running().
     */
    @Before
    fun start() = StandIns.start(mqtt = true)

    @After
    fun stop() {
        // The finally runs the zone restore and StandIns.stop even when a pause, stop or destroy
        // throws, so a failing teardown cannot leave the next test with a moved zone or StandIns
        // still running.
        try {
            controllers.reversed().forEach { it.pause().stop().destroy() }
        } finally {
            TimeZone.setDefault(timeZone)
            StandIns.stop()
        }
    }

    /** The app's start with [wallet] imported, on the trade tab's market [tab] (0 = favourites). */
    private fun openTrade(wallet: String, tab: Int): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        // A new mnemonic on each call, so each test starts from a new key; the key is saved under
        // the given address, and the balances the screens show follow that address (150 XUSD for
        // RICH, 50 for SHORT_OF_FEES).
        val key = Ixdarix.getPrivateKeyFromMnemonic(Ixdarix.generateMnemonics(), WalletManager.netType)
        WalletManager.instance.savePrivateKeyWallet(ImportPrivateKeyBean("0", key, wallet, "mhash", ""), PWD)
        // HomeActivity is built only after the wallet is saved, so the wallet already exists when
        // the activity is created.
        val home = launch(Robolectric.buildActivity(HomeActivity::class.java))
        // The trade tab is tapped only once getTradingOpen() reports 1 and a non-blank REGID is in
        // the preferences.
        StandIns.idleUntil("the version check and the regid") {
            WaykiApp.instance.getTradingOpen() == 1 && SharedPrefUtils.get(app, "REGID", "").toString().isNotBlank()
        }
        home.findViewById<View>(R.id.rb_trade).performClick()
        // The market RadioGroup is filled from an answer, so the tab is tapped only once all three
        // children exist; tab 0 lists XAU at row 0, and tab 2 lists XAU at row 0 and XAG at row 1.
        StandIns.idleUntil("the market tabs") { home.findViewById<RadioGroup>(R.id.rg_type).childCount == 3 }
        home.findViewById<RadioGroup>(R.id.rg_type).getChildAt(tab).performClick()
        return home
    }

    /** Taps the symbol row [index] and starts the screen it asks for. */
    private fun HomeActivity.openSymbol(index: Int, code: String): WaykiXActivity {
        // Rows attach asynchronously; getChildAt(index) needs at least index + 1 attached
        // children.
        StandIns.idleUntil("the symbol rows") { findViewById<RecyclerView>(R.id.rv_list).childCount > index }
        findViewById<RecyclerView>(R.id.rv_list).getChildAt(index).performClick()
        // nextStartedActivity consumes the intent the tap started; Robolectric does not launch it,
        // so launch builds WaykiXActivity from it here.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(code, intent.getStringExtra("WAYKIX_CODE"))
        return launch(Robolectric.buildActivity(WaykiXActivity::class.java, intent))
    }

    private fun <T : Activity> launch(controller: ActivityController<T>): T {
        controllers.add(controller)
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen has already sent its first requests.
        return controller.setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The label names the view's resource entry and the expected text, so a timeout says which
     * field never reached what.
     */
    private fun Activity.awaitText(id: Int, expected: String) =
        StandIns.idleUntil("${resources.getResourceEntryName(id)} = $expected") { text(id) == expected }

    /**
     * Reads one TextView column from each attached row of list_rv; only rows currently laid out
     * are counted, which covers the two orders these tests place.
     */
    private fun Activity.rows(column: Int) = findViewById<RecyclerView>(R.id.list_rv).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(column).text.toString() }
    }

    /** Runs until the wallet's fee-coin balances, asked for beside the side's balance and shown nowhere, are in. */
    private fun WaykiXActivity.awaitFeeBalances() {
        // The market fragment shares the activity, so the trade fragment is the single one not
        // hidden.
        val trade = supportFragmentManager.fragments.filterIsInstance<WaykixTradeFragment>().single { !it.isHidden }
        // wiccAmount is private and read by reflection; it reads "0" until the balance answer
        // arrives, so waiting for another value means the fee check behind confirm sees the loaded
        // balance.
        val wicc = WaykixTradeFragment::class.java.getDeclaredField("wiccAmount").apply { isAccessible = true }
        StandIns.idleUntil("the fee balances") { wicc.get(trade) != "0" }
    }

    /** Confirms the order in the password dialog the confirm button opened. */
    private fun confirmWithPassword() {
        // The latest dialog must be WaykixPwdDialog; any other dialog, such as the closed-market
        // tip, fails here.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(WaykixPwdDialog::class.java, dialog.javaClass)
        dialog.findViewById<EditText>(R.id.et_pwd).setText(PWD)
        dialog.findViewById<View>(R.id.tv_pwd_confirm).performClick()
    }

    /**
     * The app's toasts carry a TextView as their view; the cast fails on a toast that does not.
     */
    private fun latestToast() = (ShadowToast.getLatestToast().view as TextView).text.toString()

    @Test
    fun showsTheSymbolPlacesBuyAndSellOrdersAndFollowsAnOrderUntilItIsDealt() {
        // RICH on favourites, where XAU is the first row.
        val x = openTrade(RICH, 0).openSymbol(0, "XAU")
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 150 XUSD")
        // The header values are checked right after the balance wait, with no wait of their own;
        // the price keeps two decimals (1800.50).
        assertEquals(listOf("1800.50", "XUSD", "1810.00", "1785.20"),
            listOf(R.id.tv_price, R.id.tv_symbol, R.id.tv_heigh_price, R.id.tv_low_price).map { x.text(it) })
        // An open market hides the state label; the closed-market test sees it shown.
        assertEquals(View.GONE, x.findViewById<View>(R.id.tv_market_state).visibility)
        x.findViewById<View>(R.id.tv_warning).performClick()
        // The risk tip opens a PopupWindow, read through the application shadow's latest popup.
        assertEquals(x.getString(R.string.waykix_risk_tip), shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tvPopTip).text.toString())

        // The fee balance has to be in before the first confirm.
        x.awaitFeeBalances()
        // buy 0.05 XAU for 90.025 XUSD
        x.findViewById<EditText>(R.id.et_input).setText("0.05")
        x.findViewById<View>(R.id.btn_confirm).performClick()
        confirmWithPassword()
        // 0.05 × 1800.50 = 90.025 XUSD, so 150 − 90.025 leaves 59.975 XUSD available once the buy
        // is placed.
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 59.975 XUSD")
        // sell the 0.05 XAU held
        x.findViewById<View>(R.id.rb_sell).performClick()
        // The sell side shows the wallet's XAU holding in shares, 0.05, which the still-processing
        // buy has not changed.
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 0.05 " + x.getString(R.string.shares))
        x.findViewById<EditText>(R.id.et_input).setText("0.05")
        x.findViewById<View>(R.id.btn_confirm).performClick()
        confirmWithPassword()
        // Selling all 0.05 leaves 0 available at once, although the sell is still processing.
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 0 " + x.getString(R.string.shares))
        // Newest first: the sell is row 0 and the buy is row 1.
        StandIns.idleUntil("both orders in the history") { x.rows(R.id.tv_title).size == 2 }
        assertEquals(listOf(x.getString(R.string.sell), x.getString(R.string.buy)), x.rows(R.id.tv_title))
        // The cost column shows the sell in XAU (0.05) and the buy in XUSD (90.025).
        assertEquals(listOf("0.05", "90.025"), x.rows(R.id.tv_cost))
        assertEquals(List(2) { x.getString(R.string.processing) }, x.rows(R.id.tv_status))

        // the buy order's detail: processing until the chain deals it, then its dealt values
        x.findViewById<RecyclerView>(R.id.list_rv).getChildAt(1).performClick()
        // The row tap only records the detail intent; the detail screen is built from it here.
        val detail = launch(Robolectric.buildActivity(WaykixOrderDetailActivity::class.java, shadowOf(x).nextStartedActivity))
        assertEquals(x.getString(R.string.buy) + " XAU/XUSD", detail.text(R.id.tv_detail_title))
        assertEquals(x.getString(R.string.processing), detail.text(R.id.tv_deatil_status))
        // Until the order is dealt, the price shows "--".
        assertEquals("--", detail.text(R.id.tv_price))
        // Marks order "1" dealt on ApiServer; the detail screen picks this up on its next poll.
        ApiServer.dealOrder("1")
        // the screen asks again every 3 s
        StandIns.idleUntil("the dealt order") {
            // Each pass moves the main looper clock by 3 s so the screen's next poll runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            detail.text(R.id.tv_deatil_status) == x.getString(R.string.completed)
        }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rl_complete).visibility)
        // The dealt price drops the trailing zero (1800.5), unlike the header's 1800.50.
        assertEquals("1800.5", detail.text(R.id.tv_price))
        // 0.0498 is what (90.025 − 0.27) / 1800.5 ≈ 0.04985 gives when cut to four places.
        assertEquals(x.getString(R.string.waykix_create) + "   0.0498XAU", detail.text(R.id.tv_process_create))
        // 0.27 is 0.3% of 90.025 (0.270075), rounded.
        assertEquals(x.getString(R.string.service_fee) + "   0.27 XUSD", detail.text(R.id.tv_process_fee))
        // The confirm hash must be exactly 64 lowercase hex characters.
        assertTrue(detail.text(R.id.tv_confirmhash).matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun amountAndSeekBarFollowEachOtherUpToTheBalanceAndTheLivePriceMovesThem() {
        val x = openTrade(RICH, 0).openSymbol(0, "XAU")
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 150 XUSD")
        val input = x.findViewById<EditText>(R.id.et_input)
        val seek = x.findViewById<BubbleSeekBar>(R.id.bsb_seek)
        // a point typed first gets a zero in front
        input.setText(".")
        assertEquals("0.", input.text.toString())
        // buying 0.02 XAU at 1800.5 costs 36.01 XUSD, 24% of the balance, and a 0.3% fee rounded up
        input.setText("0.02")
        // The cost keeps eight decimals; 0.3% of 36.01 is 0.10803, which becomes 0.1081 when
        // rounded up to four places.
        assertEquals(listOf("36.01000000 XUSD", "0.1081 XUSD"), listOf(x.text(R.id.tv_tradeamount), x.text(R.id.tv_tradefee)))
        assertEquals(24, seek.progress)
        // more than the balance buys is cut to what it buys
        input.setText("1")
        // 150 / 1800.5 = 0.08331019…, kept to eight places, and the bar goes to 100.
        assertEquals("0.08331019", input.text.toString())
        assertEquals(100, seek.progress)
        // the user drags the bar to half way: half the balance's worth
        val drag = shadowOf(seek as SeekBar).onSeekBarChangeListener
        drag.onStartTrackingTouch(seek)
        seek.progress = 50
        drag.onProgressChanged(seek, 50, true)
        drag.onStopTrackingTouch(seek)
        // Half the balance is 75 XUSD; 75 / 1800.5 = 0.041655…, shown as 0.0416, so the amount set
        // from the bar is cut to four places, not rounded.
        assertEquals(listOf("0.0416", "75 XUSD"), listOf(input.text.toString(), x.text(R.id.tv_tradeamount)))

        // selling more than the 0.05 XAU held is cut to the holding
        x.findViewById<View>(R.id.rb_sell).performClick()
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 0.05 " + x.getString(R.string.shares))
        input.setText("1")
        // Cut to the 0.05 held; 0.05 × 1800.5 = 90.0250, shown with four decimals.
        assertEquals(listOf("0.05", "90.0250 XUSD"), listOf(input.text.toString(), x.text(R.id.tv_tradeamount)))
        assertEquals(100, seek.progress)

        // a trade on the market moves the header and the proceeds
        StandIns.idleUntil("the live-price subscription") { MqttBroker.running().isSubscribed("XAU") }
        // The price is set only after the screen has subscribed to XAU, because a price sent
        // before the subscription would not reach it.
        ApiServer.setPrice("XAU", "1900.5")
        x.awaitText(R.id.tv_price, "1900.50")
        // 0.05 × 1900.5 = 95.0250: the amount stays and the proceeds follow the new price.
        assertEquals("95.0250 XUSD", x.text(R.id.tv_tradeamount))
    }

    @Test
    fun bothTabsComeBackWhenTheScreenIsMadeAgain() {
        val x = openTrade(RICH, 0).openSymbol(0, "XAU")
        // Visiting the market tab first makes both fragments exist before the recreate.
        x.findViewById<View>(R.id.rb_market).performClick()
        x.findViewById<View>(R.id.rb_trade).performClick()
        // recreate() on the last controller, the WaykiXActivity, destroys and rebuilds it; each
        // tab must then load its data again.
        val again = controllers.last().recreate().get() as WaykiXActivity
        again.awaitText(R.id.tv_balance, again.getString(R.string.aviable) + " 150 XUSD")
        again.findViewById<View>(R.id.rb_market).performClick()
        // The market tab shows the same 1800.50 that the trade header shows.
        again.awaitText(R.id.tv_market_price, "1800.50")
    }

    @Test
    fun refusesAnEmptyOrZeroAmountAClosedMarketAndAShortFeeBalance() {
        // west of GMT: the market state still comes with the hour offset the server takes (-5)
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // SHORT_OF_FEES on tab 2, which lists XAU at row 0 and XAG at row 1.
        val home = openTrade(SHORT_OF_FEES, 2)
        val silver = home.openSymbol(1, "XAG")
        silver.awaitText(R.id.tv_market_state, silver.getString(R.string.market_closed))
        // On a closed market, confirm opens WaykiTipDialog titled with the closed text instead of
        // the password dialog.
        silver.findViewById<View>(R.id.btn_confirm).performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(WaykiTipDialog::class.java, tip.javaClass)
        assertEquals(silver.getString(R.string.market_closed), tip.findViewById<TextView>(R.id.tv_tip_title).text.toString())

        val x = home.openSymbol(0, "XAU")
        // This wallet has 50 XUSD available.
        x.awaitText(R.id.tv_balance, x.getString(R.string.aviable) + " 50 XUSD")
        x.awaitFeeBalances()
        val input = x.findViewById<EditText>(R.id.et_input)
        val confirm = x.findViewById<View>(R.id.btn_confirm)
        // An empty amount is refused with a toast and no dialog.
        confirm.performClick()
        assertEquals(x.getString(R.string.amount_notnull), latestToast())
        input.setText("0")
        confirm.performClick()
        // Zero gets its own refusal text, separate from the empty one.
        assertEquals(x.getString(R.string.amount_notzero), latestToast())
        input.setText("0.01")
        confirm.performClick()
        // 0.01 passes the amount checks and the password, and only then is it refused with
        // in_miner_fee for the short fee balance.
        confirmWithPassword()
        assertEquals(x.getString(R.string.in_miner_fee), latestToast())
    }

    companion object {
        /**
         * The password used to save every wallet and to confirm every order.
         */
        const val PWD = "Passw0rd!"
        /**
         * Starts with 150 XUSD and 0.05 XAU available.
         */
        const val RICH = "wStandInAddress000000000000000001"
        /**
         * Has 50 XUSD but too little fee balance for an order.
         */
        const val SHORT_OF_FEES = "wStandInAddress000000000000000003"
    }
}
