/*
 * Covers the asset tab of HomeActivity while StandIns' API server runs. It checks totals and rows,
 * masking, banners, the update dialog with its download, the sheets each row opens, coin
 * management, the swap sheet, the no-wallet panel, failures with retry, and reloading when the
 * network returns. A wallet is stored through WalletManager before HomeActivity starts, so the tab
 * loads with it. Every activity controller built here is kept in started, so After can take each
 * one down before StandIns.stop. Waiting goes through until, which also advances the looper's
 * clock. Dialogs are found by type among those shown.
 */
package com.torvinor.waykitimes.fragment

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.AllAssetListActivity
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.bean.ImportPrivateKeyBean
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.dialog.AppUpdateDialog
import com.torvinor.waykitimes.dialog.bot.AssetBottomSheetDialog
import com.torvinor.waykitimes.dialog.bot.CdpWaykiXBottomSheetDialog
import com.torvinor.waykitimes.dialog.bot.LightExchangeBottDialog
import com.torvinor.waykitimes.dialog.bot.LockPositionDialog
import com.torvinor.waykitimes.jsapi.WalletManager
import com.torvinor.waykitimes.util.SharedPrefUtils
import ixdarix.Ixdarix
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AssetFragmentTest {

    /**
     * This is a getter, so each use reads the application of the current Robolectric environment
     * rather than one captured when the test object was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIns.start()
        // FileProvider keeps its roots in a static map, and each test here has its own storage directories
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Controllers of the activities built here, in build order. After drives each through pause,
     * stop and destroy.
     */
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        // destroyed screens leave EventBus and the timers
        started.forEach { it.pause().stop().destroy() }
        StandIns.stop()
    }

    /** The stand-in's account with coins, a CDP, a Wayki-X position and a lock, stored the way an import stores it. */
    private fun storeWallet(address: String = "wStandInAddress000000000000000001") {
        val key = Ixdarix.getPrivateKeyFromMnemonic(Ixdarix.generateMnemonics(), 1)
        // The key is new each time but the address is given, so what the tab shows depends only on
        // the address. PWD becomes the wallet's password.
        WalletManager.instance.savePrivateKeyWallet(ImportPrivateKeyBean("0", key, address, "h", ""), PWD)
    }

    /** Runs the main looper, its clock included (delayed posts, animations), until [done] holds. */
    private fun until(what: String, done: () -> Boolean) = StandIns.idleUntil(what) {
        // Each round also moves the shadow clock forward 20 ms, so postDelayed work and animations
        // progress while the test waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    private fun startHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { started += it }.get()
        until("the asset tab") { home.supportFragmentManager.fragments.any { it is AssetFragment && it.isVisible } }
        return home
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** The list's row views once laid out (a changed list has no holders until its next layout). */
    private fun rows(rv: RecyclerView): List<View> {
        // The test waits until every adapter position has a holder, then reads them. An empty
        // adapter passes at once and gives an empty list.
        until("the rows") { (0 until rv.adapter!!.itemCount).all { rv.findViewHolderForAdapterPosition(it) != null } }
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private inline fun <reified T : Dialog> dialog(): T {
        var found: T? = null
        // Takes the last dialog of type T that is still showing, so a dismissed earlier sheet of
        // the same class is skipped. Reified T lets the type filter run at runtime.
        until(T::class.java.simpleName) { found = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }; found != null }
        return found!!
    }

    private fun walletSheetSymbols(home: HomeActivity): List<String> {
        // The first row is the wallet row. Its sheet is dismissed after reading, so the next
        // dialog lookup cannot find it again.
        rows(home.findViewById(R.id.list_rv))[0].performClick()
        val sheet = dialog<AssetBottomSheetDialog>()
        until("the wallet coins") { sheet.findViewById<RecyclerView>(R.id.list_rv).adapter!!.itemCount > 0 }
        return rows(sheet.findViewById(R.id.list_rv)).map { it.text(R.id.tv_symbol) }.also { sheet.dismiss() }
    }

    @Test
    fun showsTotalRowsAndBannerFromTheServerAndMasksThem() {
        storeWallet()
        val home = startHome()
        // The total starts empty and is filled only once the asset requests answer.
        until("the total") { home.window.decorView.text(R.id.tv_asset_num).isNotEmpty() }
        val rv = home.findViewById<RecyclerView>(R.id.list_rv)
        // valued in USD at the stand-in's prices: wallet, CDP, Wayki-X (synthetics + stake - debt), lock
        assertEquals("$2001.02", home.window.decorView.text(R.id.tv_asset_num))
        // One amount per row, with the fifth row showing coming-soon text. 636.00 + 150.00 +
        // 1090.02 + 125.00 = 2001.02, which is the total above.
        assertEquals(listOf("636.00", "150.00", "1090.02", "125.00", app.getString(R.string.comming_soon)), rows(rv).map { it.text(R.id.tv_amount) })
        // While loading, the tab stores the regId that the server returned for the address, under
        // REGID.
        assertEquals("2351-1", SharedPrefUtils.get(app, "REGID", ""))

        // The eye icon toggles masking. Every amount and the total become ****, while the
        // coming-soon row keeps its text; a second click restores them.
        home.findViewById<View>(R.id.iv_showasset).performClick()
        assertEquals("****", home.window.decorView.text(R.id.tv_asset_num))
        assertEquals(listOf("****", "****", "****", "****", app.getString(R.string.comming_soon)), rows(rv).map { it.text(R.id.tv_amount) })
        home.findViewById<View>(R.id.iv_showasset).performClick()
        assertEquals("$2001.02", home.window.decorView.text(R.id.tv_asset_num))
        assertEquals("636.00", rows(rv)[0].text(R.id.tv_amount))

        // the stand-in's two banners: a web page (contentType 400) and a DApp (100)
        val pager = home.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        until("the banners") { pager.adapter!!.count == 2 && pager.childCount == 2 }
        // The web banner passes its URL as url_key, and the DApp banner passes a
        // PopThirdWebviewBean. The results are compared as a set, so page order does not matter.
        val opened = (0 until 2).map {
            pager.getChildAt(it).performClick()
            val intent = shadowOf(home).nextStartedActivity
            intent.component!!.className to (intent.getStringExtra("url_key")
                ?: (intent.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean).url)
        }
        assertEquals(setOf(WebActivity::class.java.name to "https://m.api.example/#/synth/guide",
            DappActivity::class.java.name to "https://m.api.example/#/dapp/list"), opened.toSet())
    }

    @Test
    fun updateCheckShowsTheNewVersionAndInstallsTheDownload() {
        storeWallet()
        startHome()
        // With a wallet stored, the update dialog appears on its own as the tab's requests run.
        val update = dialog<AppUpdateDialog>()
        assertEquals("V3.0.12", update.window!!.decorView.text(R.id.tv_version))
        assertEquals("Faster asset page and fixes.", update.window!!.decorView.text(R.id.tv_msg))
        // a failed download gives the buttons back for a retry
        StandIns.stop()
        update.findViewById<View>(R.id.tv_confirm).performClick()
        until("the download error") { toast() == app.getString(R.string.network_error) }
        // ll_btn being visible again means the buttons can be pressed for the retry below.
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.ll_btn).visibility)
        StandIns.start()
        update.findViewById<View>(R.id.tv_confirm).performClick()
        var install: Intent? = null
        // The installer is started from the application context, so its Intent is looked for on
        // the app's shadow.
        until("the installer") { install = shadowOf(app).nextStartedActivity; install != null }
        // Progress reads 100 % by the time the installer Intent has been started.
        assertEquals("100 %", update.window!!.decorView.text(R.id.tv_progress))
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // Read permission is granted on the Intent, so the installer can open the content Uri.
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // handed over through the FileProvider; the file holds the stand-in's package
        assertEquals("com.torvinor.waykitimes.fileprovider", install!!.data!!.authority)
        // The Uri's first path segment is the FileProvider's path name. Its last segment is the
        // file name under waykitimes/download on external storage.
        val uri = install!!.data!!
        assertEquals("download", uri.pathSegments[0])
        val bytes = File(Environment.getExternalStorageDirectory(), "waykitimes/download/" + uri.lastPathSegment).readBytes()
        // The size and the first two bytes are compared with what the server sent for the package.
        assertEquals(22, bytes.size)
        assertEquals("PK", String(bytes, 0, 2))
    }

    @Test
    fun eachRowOpensItsSheetWithTheAddressData() {
        storeWallet()
        val home = startHome()
        until("the total") { home.window.decorView.text(R.id.tv_asset_num).isNotEmpty() }
        val rv = home.findViewById<RecyclerView>(R.id.list_rv)

        val wallet = walletSheetSymbols(home)
        // Three coins and a synthetic-assets entry, in the sheet's list order.
        assertEquals(listOf("WICC", "WUSD", "WGRT", app.getString(R.string.syn_ass)), wallet)

        rows(rv)[1].performClick()
        val cdp = dialog<CdpWaykiXBottomSheetDialog>()
        // The rate only ends with % once it has been filled from the server, so that marks the
        // load as done.
        until("the CDP") { cdp.window!!.decorView.text(R.id.tv_item1_rate).endsWith("%") }
        assertEquals("250%", cdp.window!!.decorView.text(R.id.tv_item1_rate))
        assertEquals("1000 WICC", cdp.window!!.decorView.text(R.id.tv_item2_amount))
        assertEquals("2 " + app.getString(R.string.days), cdp.window!!.decorView.text(R.id.tv_item6_amount))
        cdp.dismiss()

        // The third row opens the same sheet class for the Wayki-X position, with that position's
        // figures.
        rows(rv)[2].performClick()
        val wkx = dialog<CdpWaykiXBottomSheetDialog>()
        until("the Wayki-X position") { wkx.window!!.decorView.text(R.id.tv_item1_rate).endsWith("%") }
        assertEquals("666%", wkx.window!!.decorView.text(R.id.tv_item1_rate))
        assertEquals("150 XUSD", wkx.window!!.decorView.text(R.id.tv_item3_amount))
        wkx.dismiss()

        rows(rv)[3].performClick()
        val lock = dialog<LockPositionDialog>()
        until("the locked positions") { lock.findViewById<RecyclerView>(R.id.list_rv).adapter!!.itemCount > 0 }
        assertEquals("$125", lock.window!!.decorView.text(R.id.tv_lock_total))
        // The lock sheet shows the locked total in USD, and the first row shows an amount of 500.
        assertEquals("500", rows(lock.findViewById(R.id.list_rv))[0].text(R.id.tv_amount))
    }

    @Test
    fun rowsWithoutPositionsOpenTheirPages() {
        // This address holds nothing, so the total is $0.00 and the CDP and Wayki-X rows open
        // pages instead of sheets.
        storeWallet("wStandInAddress000000000000000002")
        val home = startHome()
        until("the total") { home.window.decorView.text(R.id.tv_asset_num).isNotEmpty() }
        assertEquals("$0.00", home.window.decorView.text(R.id.tv_asset_num))
        val rv = home.findViewById<RecyclerView>(R.id.list_rv)
        rows(rv)[1].performClick()
        // The CDP row's page is started from the activity, while the Wayki-X row's page is started
        // from the application context, so each is read from a different shadow.
        val staking = shadowOf(home).nextStartedActivity
        assertEquals(DappActivity::class.java.name, staking.component!!.className)
        assertEquals("https://cdp-mobile.chain.example", (staking.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean).url)
        rows(rv)[2].performClick()
        val waykix = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, waykix.component!!.className)
        assertEquals("https://m-x.wallet.example/guide", waykix.getStringExtra("url_key"))
    }

    @Test
    fun coinManagementTogglesWhatTheWalletSheetLists() {
        storeWallet()
        val home = startHome()
        rows(home.findViewById(R.id.list_rv))[0].performClick()
        val sheet = dialog<AssetBottomSheetDialog>()
        // The manage link only becomes visible once the sheet has loaded.
        until("the manage link") { sheet.findViewById<View>(R.id.tv_manage).visibility == View.VISIBLE }
        sheet.findViewById<View>(R.id.tv_manage).performClick()
        // Started from the application context, so the Intent is taken from the app's shadow; the
        // controller joins started for teardown.
        val manage = Robolectric.buildActivity(AllAssetListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { started += it }.get()
        // The management screen sets FLAG_SECURE on its window.
        assertTrue(manage.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // the title bar keeps its 52dp below the status bar's padding
        val title = manage.findViewById<View>(R.id.rl_title)
        // 52dp converted at this density, e.g. 104 px at density 2.0. The title's height must
        // equal that plus its top padding.
        val bar = (52 * manage.resources.displayMetrics.density).toInt()
        assertEquals(listOf(bar, title.paddingTop + bar), listOf(manage.findViewById<View>(R.id.iv_back).height, title.height))
        val rv = manage.findViewById<RecyclerView>(R.id.list_rv)
        until("the coins") { rv.adapter!!.itemCount == 4 }
        // The management list holds all four coins, including XT, which the wallet sheet did not
        // show.
        assertEquals(listOf("WICC", "WUSD", "WGRT", "XT"), rows(rv).map { it.text(R.id.tv_symbol) })
        fun switch(i: Int) = rows(rv)[i].findViewById<ImageView>(R.id.iv_switch)
        fun switches() = (0 until 4).map { shadowOf(switch(it).drawable).createdFromResId }
        // The first two coins have fixed switches. WGRT starts on and XT starts off, matching the
        // wallet sheet's list.
        assertEquals(listOf(R.drawable.switch_fixed, R.drawable.switch_fixed, R.drawable.switch_on, R.drawable.switch_off), switches())

        // Each click flips one coin. The new drawable is waited for rather than read at once.
        switch(2).performClick()
        until("WGRT hidden") { shadowOf(switch(2).drawable).createdFromResId == R.drawable.switch_off }
        switch(3).performClick()
        until("XT shown") { shadowOf(switch(3).drawable).createdFromResId == R.drawable.switch_on }
        manage.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(manage.isFinishing)

        // After the toggles, the sheet drops WGRT and gains XT, and the synthetic entry stays
        // last.
        assertEquals(listOf("WICC", "WUSD", "XT", app.getString(R.string.syn_ass)), walletSheetSymbols(home))
    }

    @Test
    fun swapSheetShowsThePriceAndSendsTheSwap() {
        storeWallet()
        val home = startHome()
        // The swap sheet opens from the tab's lightning-exchange entry, with WICC to WUSD as its
        // pair.
        home.findViewById<View>(R.id.ll_light_ex).performClick()
        val swap = dialog<LightExchangeBottDialog>()
        val view = swap.window!!.decorView
        until("the pair") { view.text(R.id.tv_from) == "WICC" && view.text(R.id.tv_to) == "WUSD" }
        // The balance is the WICC amount of the stored wallet.
        assertEquals("Balance 1200 WICC", view.text(R.id.tv_balance))
        swap.findViewById<EditText>(R.id.et_amount).setText("10")
        until("the price") { view.text(R.id.tv_price).isNotEmpty() }
        // After 10 is entered the price is fetched: 10 × 0.25 gives the 2.5 WUSD shown as
        // receivable.
        assertEquals("1 WICC ≈ 0.25 WUSD", view.text(R.id.tv_price))
        assertEquals("2.5 WUSD", view.text(R.id.tv_receive))

        // 1201 is above the 1200 balance, so the toast is checked straight after the click, with
        // no wait.
        swap.findViewById<EditText>(R.id.et_amount).setText("1201")
        swap.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(app.getString(R.string.light_ex_insufficient), toast())
        swap.findViewById<EditText>(R.id.et_amount).setText("10")
        swap.findViewById<EditText>(R.id.et_password).setText("wrong")
        // A wrong password is only rejected after a wait, and the sheet stays open.
        swap.findViewById<View>(R.id.tv_confirm).performClick()
        until("the password check") { toast() == app.getString(R.string.wallet_password_wrong) }
        assertTrue(swap.isShowing)

        swap.findViewById<EditText>(R.id.et_password).setText(PWD)
        swap.findViewById<View>(R.id.tv_confirm).performClick()
        // With PWD the swap is sent; on success the toast shows and the sheet is dismissed.
        until("the swap sent") { toast() == app.getString(R.string.light_ex_success) }
        assertFalse(swap.isShowing)
    }

    @Test
    fun withoutWalletTheCreateImportPanelShows() {
        val home = startHome()
        // With no stored wallet, the create/import panel is shown and the total stays empty.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_cori).visibility)
        assertEquals("", home.window.decorView.text(R.id.tv_asset_num))
        home.findViewById<View>(R.id.ll_createwallet).performClick()
        // Each button starts a screen carrying its wallet page's URL under url_key.
        assertEquals("https://m.wallet.example/#/login/createWallet", shadowOf(home).nextStartedActivity.getStringExtra("url_key"))
        home.findViewById<View>(R.id.ll_importwallet).performClick()
        assertEquals("https://m.wallet.example/#/login/importWallet", shadowOf(home).nextStartedActivity.getStringExtra("url_key"))
        // no wallet, no requests: no update check either
        assertTrue(ShadowDialog.getShownDialogs().none { it is AppUpdateDialog })
    }

    @Test
    fun failedRequestsShowTheirErrorAndRetryReloads() {
        storeWallet()
        // The servers are down before the tab loads, so every first request fails.
        StandIns.stop()
        val home = startHome()
        until("the error") { toast() == app.getString(R.string.check_network_error) }
        assertEquals("", home.window.decorView.text(R.id.tv_asset_num))
        rows(home.findViewById(R.id.list_rv))[0].performClick()
        val sheet = dialog<AssetBottomSheetDialog>()
        // The sheet shows its own error text and a retry button.
        until("the sheet's error") { sheet.findViewById<View>(R.id.btn_retry)?.isShown == true }
        assertEquals(app.getString(R.string.network_error), sheet.window!!.decorView.text(R.id.tv_error))

        StandIns.start()
        sheet.findViewById<View>(R.id.btn_retry).performClick()
        // After the retry the sheet lists the four wallet entries, and the retry button is hidden.
        until("the wallet coins") { sheet.findViewById<RecyclerView>(R.id.list_rv).adapter!!.itemCount == 4 }
        assertFalse(sheet.findViewById<View>(R.id.btn_retry).isShown)
        sheet.dismiss()

        // pull to refresh: the tab reloads and the header settles
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.sw_refresh)
        // autoRefresh is expected to return true, meaning a refresh has begun.
        assertTrue(refresh.autoRefresh())
        until("the total") { home.window.decorView.text(R.id.tv_asset_num) == "$2001.02" }
        until("the header to close") { refresh.state == RefreshState.None }
        // Once the header has closed, the toolbar is fully opaque again.
        assertEquals(1f, home.findViewById<View>(R.id.toolbar).alpha)

        // the last answer is kept: a new tab shows it while its request fails
        StandIns.stop()
        // A second HomeActivity, with the servers down, still reaches the last total.
        val again = startHome()
        until("the cached total") { again.window.decorView.text(R.id.tv_asset_num) == "$2001.02" }
    }

    @Test
    fun assetTabReloadsWhenTheNetworkReturns() {
        storeWallet()
        StandIns.stop()
        val home = startHome()
        until("the error") { toast() == app.getString(R.string.check_network_error) }
        StandIns.start()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network info is kept, so it can be restored after being set to null.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // a change to no network reloads nothing
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // A fixed second of looping gives any reload time to happen; the total that is still empty
        // shows none did.
        val end = System.currentTimeMillis() + 1000
        until("a second") { System.currentTimeMillis() > end }
        assertEquals("", home.window.decorView.text(R.id.tv_asset_num))
        connectivity.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        until("the total") { home.window.decorView.text(R.id.tv_asset_num) == "$2001.02" }
    }

    companion object {
        /**
         * The password storeWallet gives the wallet; the swap test types it to confirm.
         */
        private const val PWD = "pass1234"
    }
}
