/*
 * Drives HomeActivity's discover tab under Robolectric, with the servers StandIns starts before
 * each test and stops after it. Each test clicks the tab's radio button, then polls with
 * StandIns.idleUntil until the DiscoryFragment's list holds the expected row count, because pages
 * arrive asynchronously. The tests cover paging to the end, a view destroyed and rebuilt by detach
 * and attach, the error state with its retry button, and which page a row tap starts, which
 * depends on whether a WALLET_ADDRESS is stored in preferences.
 */
package com.torvinor.waykitimes.fragment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.AppConfig
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.http.model.DiscoryModel
import com.torvinor.waykitimes.state.StateConstants
import com.torvinor.waykitimes.state.StateView
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscoryFragmentTest {

    @Before
    fun start() = StandIns.start()

    @After
    fun stop() = StandIns.stop()

    /**
     * Builds a new HomeActivity through its whole lifecycle and switches to the discover tab; rows
     * load after this returns, so callers must wait for them before reading the list.
     */
    private fun openDiscover(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.rb_discover).performClick()
        return home
    }

    /**
     * single() fails the test unless exactly one DiscoryFragment is attached; the list is read
     * from the fragment's mRecyclerView field.
     */
    private fun HomeActivity.list() = supportFragmentManager.fragments.filterIsInstance<DiscoryFragment>().single().mRecyclerView

    /** Runs the frames and animations that are due, so new rows are laid out. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun listsTheDappsPageByPageToTheEnd() {
        val home = openDiscover()
        StandIns.idleUntil("the first page") { home.list().adapter?.itemCount == 10 }
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Requests the next page as a pull-up would; settle() then runs the due frames before the
        // count is polled.
        refresh.autoLoadMore()
        settle()
        // 12 is the 10 rows of the first page plus 2 from the second; the assertion below expects
        // no third request after this.
        StandIns.idleUntil("the second page") { home.list().adapter?.itemCount == 12 }
        settle()
        // all 12 are in: the list asks for no further page
        assertFalse(refresh.autoLoadMore())
        // an answer whose data is null changes nothing
        home.supportFragmentManager.fragments.filterIsInstance<DiscoryFragment>().single().getDataSuccess(DiscoryModel(), false, true)
        // Still 12, so the empty model neither cleared the rows nor appended any.
        assertEquals(12, home.list().adapter?.itemCount)
    }

    @Test
    fun aRecreatedViewListsTheDappsAgain() {
        val home = openDiscover()
        StandIns.idleUntil("the first page") { home.list().adapter?.itemCount == 10 }
        val discover = home.supportFragmentManager.fragments.filterIsInstance<DiscoryFragment>().single()
        // its view destroyed and made again, as on a return from the back stack
        home.supportFragmentManager.beginTransaction().detach(discover).commitNow()
        home.supportFragmentManager.beginTransaction().attach(discover).commitNow()
        // Reads the list from the new view rather than through list(), which goes through the
        // fragment's field.
        StandIns.idleUntil("the new view's list") { discover.requireView().findViewById<RecyclerView>(R.id.list_rv).adapter?.itemCount == 10 }
    }

    @Test
    fun aFailedRequestShowsTheErrorStateAndRetryReloads() {
        // Stopping the API server before the tab opens makes the first request fail, which puts
        // the StateView in ERROR.
        ApiServer.stop()
        val home = openDiscover()
        val state = home.findViewById<StateView>(R.id.list_sv)
        StandIns.idleUntil("the error state") { state.curState == StateConstants.ERROR }
        // Started again on AppConfig.standInHttpPort before the retry, so the next request can
        // succeed.
        ApiServer.start(AppConfig.standInHttpPort)
        // The retry button sits inside the StateView; 10 rows afterwards show that its click
        // issued a new first-page request.
        state.findViewById<View>(R.id.btn_retry).performClick()
        StandIns.idleUntil("the list after retry") { home.list().adapter?.itemCount == 10 }
    }

    @Test
    fun aTapOpensTheCreateWalletPageWithoutAWalletElseTheDappByItsKind() {
        val home = openDiscover()
        StandIns.idleUntil("the first page") { home.list().adapter?.itemCount == 10 }
        settle()
        val rows = home.list()
        // The !! fails the test if that position has no laid-out row, which is why settle() runs
        // before the taps.
        fun tap(position: Int) = rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // With no WALLET_ADDRESS stored, row 1 opens the create-wallet page instead of its DApp.
        tap(1)
        assertEquals("https://m.dapp-portal.example/#/login/createWallet",
            shadowOf(home).nextStartedActivity.getStringExtra("url_key"))

        // Storing an address switches each tap from wallet creation to the row's own target,
        // chosen by its attribute.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", "wStandInAddress000000000000000001")
        // attribute 3: a web page, its relative link on the portal
        tap(0)
        var started = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals("https://m.dapp-portal.example/#/redPacket", started.getStringExtra("url_key"))
        // attribute 1: the DApp browser with the DApp's page
        tap(1)
        started = shadowOf(home).nextStartedActivity
        assertEquals(DappActivity::class.java.name, started.component!!.className)
        // The DApp browser gets its page inside a serialized PopThirdWebviewBean, not in the
        // url_key extra that WebActivity reads.
        assertEquals("https://dice.example/", (started.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean).url)
    }
}
