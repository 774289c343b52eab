/*
 * Checks how answers from the app's API layer reach the screen. home() writes the wallet address
 * and language into SharedPrefUtils, then sets up HomeActivity. The tests then read the mine and
 * asset tabs, every toast shown and the stored preferences once StandIns.idleUntil sees the
 * answers. The last test runs subscribeWithDialog and subscribeWithLoading on Observables directly
 * and calls WaykiRetrofit.apiService with a path whose answer does not fit its model.
 */
package com.torvinor.waykitimes.http

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.gson.JsonSyntaxException
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.http.model.AccountInfoBean
import com.torvinor.waykitimes.http.model.BaseModel
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.subscribeWithDialog
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.SharedPrefUtils
import io.reactivex.Observable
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

@RunWith(RobolectricTestRunner::class)
class ApiLayerTest {
    /**
     * A getter, so each use asks RuntimeEnvironment for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() = StandIns.start()

    @After
    fun stop() = StandIns.stop()

    /**
     * Every toast shown in the test, in order, so a text still counts after later toasts cover it.
     */
    private fun toasts() = shadowOf(app).shownToasts.map { (it.view as TextView).text.toString() }

    /**
     * The preferences are written before setup() creates the activity, so its first requests use
     * this address and language; the controller is returned so tests can pause and resume it.
     */
    private fun home(address: String = "", language: String = "en") = Robolectric.buildActivity(HomeActivity::class.java).also {
        SharedPrefUtils.put(app, "WALLET_ADDRESS", address)
        SharedPrefUtils.put(app, "LANGUAGE", language)
        it.setup()
    }

    @Test
    fun mineTabVersionBadgeFollowsTheServersAnswer() {
        val home = home().get()
        home.findViewById<View>(R.id.rb_mine).performClick()
        // app 3.0.11 is behind the stand-in's latest release and above its minimum: an upgrade is offered
        StandIns.idleUntil("the version badge") { home.findViewById<View>(R.id.iv_version_point)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tv_versionname).visibility)
        // the server answers the state of the channel named in the interceptor's channelCode header
        assertEquals(1, WaykiApp.instance.getTradingOpen())
    }

    @Test
    fun assetTotalIsValuedInTheLanguageHeadersCurrency() {
        val controller = home("wStandInAddress000000000000000001", "zh")
        val total = { controller.get().findViewById<TextView>(R.id.tv_asset_num).text.toString() }
        // In zh the total carries the currency sign the test expects; the same holdings read
        // $2001.02 in en.
        StandIns.idleUntil("the total in CNY") { total() == "\uffe513006.66" }
        SharedPrefUtils.put(app, "LANGUAGE", "en")
        // pause then resume reloads the asset tab after the language change, without rebuilding
        // the activity.
        controller.pause().resume()
        StandIns.idleUntil("the total in USD") { total() == "$2001.02" }
        // the account-info answer stored the wallet's regid
        assertEquals("2351-1", SharedPrefUtils.get(app, "REGID", ""))
    }

    @Test
    fun refusedRequestShowsTheMappedErrorTextInTheAppsLanguage() {
        // this wallet has no regid on the chain: the asset tab's account-info request is refused with 2100
        val controller = home("wStandInAddress000000000000000002", "zh")
        // toasts() keeps every toast, so the zh text still matches after later toasts.
        StandIns.idleUntil("the Chinese error text") { "钱包未激活" in toasts() }
        SharedPrefUtils.put(app, "LANGUAGE", "en")
        controller.pause().resume()
        // After the switch and a resume, the same refusal comes back in English.
        StandIns.idleUntil("the English error text") { "Wallet not activated" in toasts() }
    }

    @Test
    fun unreachableServerAndNoNetworkShowTheirToasts() {
        // With StandIns stopped before the activity exists, every request fails to connect.
        StandIns.stop()
        val home = home().get()
        home.findViewById<View>(R.id.rb_mine).performClick()
        StandIns.idleUntil("the network error") { app.getString(R.string.check_network_error) in toasts() }
        // A null active network gives the no_network toast, which differs from the toast for a
        // server that cannot be reached.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        home.findViewById<View>(R.id.rb_asset).performClick()
        // Leaving the mine tab and coming back sends its request again.
        home.findViewById<View>(R.id.rb_mine).performClick()
        StandIns.idleUntil("the no-network toast") { app.getString(R.string.no_network) in toasts() }
    }

    @Test
    fun successCodesPerHelperAndAnUnparsableAnswer() {
        val succeeded = mutableSetOf<String>()
        // Both codes go through both helpers, so there are four subscriptions, and each ends
        // either in its success callback or in a toast of its message.
        for (code in listOf(CodeStatus.SUCCESS_ALTERNATIVE, CodeStatus.SUCCESS_SECONDARY)) {
            Observable.just(BaseModel(code, "m$code")).subscribeWithDialog { succeeded += "dialog ${it.code}" }
            Observable.just(BaseModel(code, "m$code")).subscribeWithLoading<BaseModel, ITopPresenter> { succeeded += "loading ${it.code}" }
        }
        // A helper that does not take a code as success toasts the model's message (m7205 or
        // m7209), so successes plus such toasts reach four once every answer is handled.
        StandIns.idleUntil("all four answers") { succeeded.size + toasts().count { it.startsWith("m72") } == 4 }
        // only the dialog helper (the page's upgrade check) takes 7205 and 7209 as success
        assertEquals(setOf("dialog 7205", "dialog 7209"), succeeded)
        // an answer that doesn't fit its model
        WaykiRetrofit.apiService.getAccountInfo("/api/chain/height").subscribeWithLoading<AccountInfoBean, ITopPresenter> { succeeded += "parsed" }
        // The chain-height path answers with a body that is not an AccountInfoBean, and the
        // loading helper turns the parse failure into the json_error toast.
        StandIns.idleUntil("the JSON error") { app.getString(R.string.json_error) in toasts() }
        // The success callback never ran for the unparsable answer.
        assertTrue("parsed" !in succeeded)
    }
}
