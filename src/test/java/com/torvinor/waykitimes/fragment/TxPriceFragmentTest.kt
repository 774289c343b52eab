/*
 * Exercises the trade tab's TxPriceFragment under Robolectric, with the HTTP and MQTT servers that
 * StandIns starts for each test. openTrade can store a wallet first, then builds HomeActivity,
 * waits for the version check when a wallet is given, and clicks the trade tab. The helpers look
 * views up in the fragment's current view on every call, read row texts from a RecyclerView after
 * settling the main looper, and poll those reads through idleUntil until the expected list
 * appears. Prices are set on ApiServer, and the tests watch the live-price topic's subscription on
 * MqttBroker. The activity controller is kept so teardown can take the activity down before the
 * servers stop.
 */
package com.torvinor.waykitimes.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import apiserver.MqttBroker
import com.torvinor.waykitimes.AppConfig
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WaykiXActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TxPriceFragmentTest {

    /**
     * Stays null when a test fails before openTrade, and then stop() skips the lifecycle calls.
     */
    private var controller: ActivityController<HomeActivity>? = null

    @Before
    fun start() = StandIns.start(mqtt = true)

    @After
    fun stop() {
        try {
            // The activity is paused, stopped and destroyed before StandIns.stop(); finally still
            // stops the servers if one of these steps throws, so the next test can start them
            // again.
            controller?.pause()?.stop()?.destroy()
        } finally {
            StandIns.stop()
        }
    }

    /** The app's start with [wallet] stored, once the version check has answered, on the trade tab. */
    private fun openTrade(wallet: String? = null): HomeActivity {
        // Stored before the activity is built, so it is already present when the tabs start.
        wallet?.let { SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", it) }
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // with a wallet the asset tab checks the version, whose answer opens trading
        if (wallet != null) StandIns.idleUntil("the version check") { WaykiApp.instance.getTradingOpen() == 1 }
        home.findViewById<View>(R.id.rb_trade).performClick()
        return home
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Lists only the children the RecyclerView has laid out, so rows scrolled off screen are not
     * included.
     */
    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }

    /**
     * requireView throws if the fragment has no view at that moment; it is called on every use, so
     * a recreated view is picked up.
     */
    private fun HomeActivity.trade() = supportFragmentManager.fragments.first { it is TxPriceFragment }.requireView()

    private fun HomeActivity.tabs() = trade().findViewById<RadioGroup>(R.id.rg_type).kids().map { (it as RadioButton).text.toString() }

    /**
     * Matches a button by its shown label and fails with NoSuchElementException when no label
     * matches.
     */
    private fun HomeActivity.checkTab(name: String) =
        trade().findViewById<RadioGroup>(R.id.rg_type).kids().first { (it as RadioButton).text == name }.performClick()

    /** The texts of [column] in the shown rows of the list [list] under [root], top to bottom. */
    private fun HomeActivity.rows(list: Int, column: Int, root: Int = R.id.ll_synth): List<String> {
        // Settling first lets pending adapter updates lay out their rows before the children are
        // read.
        settle()
        return trade().findViewById<View>(root).findViewById<RecyclerView>(list).kids()
            .map { it.findViewById<TextView>(column).text.toString() }
    }

    /**
     * The comparison is exact and ordered, so it also checks the row count; rows() settles on each
     * try.
     */
    private fun HomeActivity.awaitRows(list: Int, column: Int, expected: List<String>, root: Int = R.id.ll_synth) =
        StandIns.idleUntil("rows $expected") { rows(list, column, root) == expected }

    /**
     * index counts laid-out children, which matches the adapter position only while the list is
     * scrolled to its top.
     */
    private fun HomeActivity.tapRow(list: Int, index: Int, root: Int = R.id.ll_synth) =
        trade().findViewById<View>(root).findViewById<RecyclerView>(list).getChildAt(index).performClick()

    @Test
    fun listsEachTypeSortsAndOpensASymbol() {
        // the stand-in sells silver up: now the cheapest symbol has the highest change
        ApiServer.setPrice("XAG", "30")
        val home = openTrade("wStandInAddress000000000000000001")
        StandIns.idleUntil("the tabs") { home.tabs().size == 3 }
        // With a wallet, the favourites tab comes first with its label from resources, followed by
        // one tab per symbol type.
        assertEquals(listOf(home.getString(R.string.trade_favorites), "Crypto", "Metals"), home.tabs())
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Gold"))   // the wallet's favourite
        home.checkTab("Crypto")
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Bitcoin"))
        home.checkTab("Metals")
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Gold", "Silver"))
        // Prices are shown with two decimals: the 30 set above appears as 30.00.
        assertEquals(listOf("1800.50", "30.00"), home.rows(R.id.rv_list, R.id.tv_price))
        assertEquals(listOf("+0.59%", "+17.19%"), home.rows(R.id.rv_list, R.id.tv_changepecent))

        val price = home.trade().findViewById<View>(R.id.tv_sort_price)
        val change = home.trade().findViewById<View>(R.id.tv_sort_change)
        // The first click on price sorts ascending: Silver at 30.00 comes before Gold at 1800.50.
        price.performClick()
        assertEquals(listOf("Silver", "Gold"), home.rows(R.id.rv_list, R.id.tv_name))
        // Sorting by change starts ascending, +0.59% before +17.19%; the next click reverses it.
        change.performClick()
        assertEquals(listOf("Gold", "Silver"), home.rows(R.id.rv_list, R.id.tv_name))
        change.performClick()
        assertEquals(listOf("Silver", "Gold"), home.rows(R.id.rv_list, R.id.tv_name))
        // a type loaded again keeps the chosen order
        home.checkTab("Crypto")
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Bitcoin"))
        home.checkTab("Metals")
        // Coming back to Metals keeps change descending, so Silver at +17.19% leads.
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Silver", "Gold"))
        // Price starts ascending again (Silver, Gold), and the second click turns it descending,
        // ending with Gold before Silver.
        price.performClick()
        price.performClick()
        assertEquals(listOf("Gold", "Silver"), home.rows(R.id.rv_list, R.id.tv_name))

        // Row 0 is now Gold, so the symbol page gets code XAU and the name Gold.
        home.tapRow(R.id.rv_list, 0)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(WaykiXActivity::class.java.name, started.component?.className)
        assertEquals("XAU", started.getStringExtra("WAYKIX_CODE"))
        assertEquals("Gold", started.getStringExtra("WAYKIX_SYMBOL_NAME"))
    }

    @Test
    fun searchShowsTheHotListAndFindsSymbols() {
        // a wallet with no favourites is offered the search
        val home = openTrade("wStandInAddress000000000000000002")
        // The ?. keeps the poll going while ll_addoption is missing; isShown is true only when all
        // of its ancestors are visible too.
        StandIns.idleUntil("the add option") { home.trade().findViewById<View>(R.id.ll_addoption)?.isShown == true }
        home.trade().findViewById<View>(R.id.ll_addoption).performClick()
        // Before any typing, the search list shows the hot list in the order served.
        home.awaitRows(R.id.rv_search, R.id.tv_code, listOf("BTC", "XAU", "XAG"), R.id.fl_search)
        home.trade().findViewById<EditText>(R.id.et_search).setText("xa")
        // xa finds XAU and XAG but not BTC, so the query is matched against codes regardless of
        // case.
        assertEquals(listOf("XAU", "XAG"), home.rows(R.id.rv_search, R.id.tv_code, R.id.fl_search))
        // with the app in English, English names are found and shown
        home.trade().findViewById<EditText>(R.id.et_search).setText("silver")
        // No code contains silver, so this match comes from the English name.
        assertEquals(listOf("XAG"), home.rows(R.id.rv_search, R.id.tv_code, R.id.fl_search))
        home.tapRow(R.id.rv_search, 0, R.id.fl_search)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(WaykiXActivity::class.java.name, started.component?.className)
        assertEquals("XAG", started.getStringExtra("WAYKIX_CODE"))
        assertEquals("Silver", started.getStringExtra("WAYKIX_SYMBOL_NAME"))
        // Cancel hides the whole search overlay, not only its list.
        home.trade().findViewById<View>(R.id.tv_search_cancel).performClick()
        assertEquals(View.GONE, home.trade().findViewById<View>(R.id.fl_search).visibility)
    }

    @Test
    fun withoutAWalletASymbolOpensWalletCreation() {
        val home = openTrade()
        StandIns.idleUntil("the tabs") { home.tabs().isNotEmpty() }
        // Without a wallet there is no favourites tab, only the symbol types.
        assertEquals(listOf("Crypto", "Metals"), home.tabs())
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Bitcoin"))
        home.tapRow(R.id.rv_list, 0)
        val started = shadowOf(home).nextStartedActivity
        // The symbol tap opens wallet creation in WebActivity instead of WaykiXActivity.
        assertEquals(WebActivity::class.java.name, started.component?.className)
        assertEquals("https://m.wallet-h5.example/#/login/createWallet", started.getStringExtra("url_key"))
    }

    @Test
    fun dexPairsSortAndOpenThePairPage() {
        val home = openTrade("wStandInAddress000000000000000001")
        // rb_ctc shows the pair list; every later lookup is scoped to fl_ctc because it holds its
        // own tv_sort_price and list.
        home.trade().findViewById<View>(R.id.rb_ctc).performClick()
        home.awaitRows(R.id.list_rv, R.id.tv_pair, listOf("WICC/WUSD", "WGRT/WUSD", "WGRT/WICC"), R.id.fl_ctc)
        home.trade().findViewById<View>(R.id.fl_ctc).findViewById<View>(R.id.tv_sort_price).performClick()
        // Sorting by price moves WICC/WUSD from first to last; the two WGRT pairs keep their
        // relative order.
        assertEquals(listOf("WGRT/WUSD", "WGRT/WICC", "WICC/WUSD"), home.rows(R.id.list_rv, R.id.tv_pair, R.id.fl_ctc))
        // Row 1 after the sort is WGRT/WICC, and its code ends the URL of the DApp page.
        home.tapRow(R.id.list_rv, 1, R.id.fl_ctc)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(DappActivity::class.java.name, started.component?.className)
        val page = started.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean
        assertEquals("https://dex-mobile.example/index?pairCode=WGRT/WICC", page.url)
    }

    @Test
    fun aPriceTickChangesTheShownPriceOnlyWhileTheTabIsShown() {
        // This handle serves only until the restart below, after which running() is called again.
        val broker = MqttBroker.running()
        val home = openTrade()
        home.awaitRows(R.id.rv_list, R.id.tv_price, listOf("40000.00"))
        // The price is changed only after the fragment has subscribed, so this tick cannot arrive
        // before anyone listens.
        StandIns.idleUntil("the live-price subscription") { broker.isSubscribed(TxPriceFragment.LAST_PRICE_TOPIC) }
        ApiServer.setPrice("BTC", "41000")
        home.awaitRows(R.id.rv_list, R.id.tv_price, listOf("41000.00"))

        home.findViewById<View>(R.id.rb_asset).performClick()
        // Leaving the tab must drop the subscription, so the 42000 set while away is never shown.
        StandIns.idleUntil("no live-price subscription") { !broker.isSubscribed(TxPriceFragment.LAST_PRICE_TOPIC) }
        ApiServer.setPrice("BTC", "42000")
        home.findViewById<View>(R.id.rb_trade).performClick()
        StandIns.idleUntil("the subscription again") { broker.isSubscribed(TxPriceFragment.LAST_PRICE_TOPIC) }
        // Back on the tab the row still reads 41000.00, because the 42000 price came while nothing
        // was subscribed.
        assertEquals(listOf("41000.00"), home.rows(R.id.rv_list, R.id.tv_price))
        ApiServer.setPrice("BTC", "43000")
        home.awaitRows(R.id.rv_list, R.id.tv_price, listOf("43000.00"))

        // a message that is no price is passed over, and the next tick still comes
        MqttClient(MqttBroker.url(AppConfig.standInMqttPort), "feed", MemoryPersistence()).run {
            // A separate client publishes a non-numeric payload on the same topic, then
            // disconnects and closes.
            connect(); publish(TxPriceFragment.LAST_PRICE_TOPIC, MqttMessage("no price".toByteArray())); disconnect(); close()
        }
        ApiServer.setPrice("BTC", "44000")
        // 44000.00 appearing shows that the bad message left the subscription working.
        home.awaitRows(R.id.rv_list, R.id.tv_price, listOf("44000.00"))
        // after the push host's restart the app, connected again, subscribes again
        StandIns.restartBroker()
        // running() is called again because the restart replaced the broker that the first handle
        // pointed to.
        StandIns.idleUntil("the subscription after the restart") { MqttBroker.running().isSubscribed(TxPriceFragment.LAST_PRICE_TOPIC) }
        ApiServer.setPrice("BTC", "45000")
        home.awaitRows(R.id.rv_list, R.id.tv_price, listOf("45000.00"))
    }

    @Test
    fun theRowsComeBackWhenTheTabsViewIsMadeAgain() {
        val home = openTrade()
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Bitcoin"))
        val trade = home.supportFragmentManager.fragments.first { it is TxPriceFragment }
        // Detach and attach destroy and rebuild only the view; trade() looks the view up again, so
        // the rows are read from the new list.
        home.supportFragmentManager.beginTransaction().detach(trade).commitNow()
        home.supportFragmentManager.beginTransaction().attach(trade).commitNow()
        home.awaitRows(R.id.rv_list, R.id.tv_name, listOf("Bitcoin"))
    }
}
