/*
 * Drives WebActivity and DappActivity through their BridgeWebView as a page would. ask imitates a
 * JS call: it feeds handleMessageFromJs a message with a new callbackId, then reads the reply from
 * the last script the shadow WebView evaluated. Screens are reached the way a user reaches them,
 * through HomeActivity, a tab and a row. Each Intent the app starts is checked with started, and
 * is built into the next activity when that activity's behaviour is tested. The tests cover state
 * that handlers read and write, the screens they open, failure replies, file inputs, broadcasts
 * and the DApp wallet plugin. StandIns runs only the API server here.
 */
package com.torvinor.waykitimes.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.bean.SystemUpGradeBean
import com.torvinor.waykitimes.dialog.AppUpdateDialog
import com.torvinor.waykitimes.dialog.bot.LightExchangeBottDialog
import com.torvinor.waykitimes.fragment.DiscoryFragment
import com.torvinor.waykitimes.jsapi.JsApiHandler
import com.torvinor.waykitimes.util.DeviceUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Before
    fun start() = StandIns.start()

    @After
    fun stop() = StandIns.stop()

    /**
     * Set by startHome. Tests read it later, for example to check that it finishes on a language
     * change.
     */
    private lateinit var home: HomeActivity
    /**
     * Counter for the callbackIds that ask sends (cb_1, cb_2, …), so a reply left from an earlier
     * call can never match the current one.
     */
    private var callbacks = 0
    /**
     * Filled by onMaintenance, and only while the test object is registered on EventBus.
     */
    private var maintenance: SystemUpGradeBean? = null

    @Subscribe
    fun onMaintenance(bean: SystemUpGradeBean) {
        maintenance = bean
    }

    /**
     * Only clicks the tab; each caller waits for the views it needs itself.
     */
    private fun startHome(tab: Int) {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(tab).performClick()
    }

    /** HomeActivity -> Mine tab -> Help: the WebActivity the app starts. */
    private fun openHelpPage(): WebActivity {
        startHome(R.id.rb_mine)
        StandIns.idleUntil("the mine tab") { home.findViewById<View>(R.id.ll_help)?.isShown == true }
        home.findViewById<View>(R.id.ll_help).performClick()
        // The shadow records the Intent instead of launching it, so the WebActivity is built from
        // that Intent by hand.
        return Robolectric.buildActivity(WebActivity::class.java, started(home, WebActivity::class.java)).setup().get()
    }

    private fun started(from: android.app.Activity, screen: Class<*>): Intent {
        // nextStartedActivity removes the Intent from the queue, so consecutive started calls
        // check the screens in the order they were launched. A null Intent fails the assertion
        // before it is returned.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent?.component?.className)
        return intent
    }

    /**
     * The id names a container view. The BridgeWebView is found inside it under R.id.bw_main, and
     * !! throws if it is missing.
     */
    private fun bridgeOf(activity: android.app.Activity, webView: Int): BridgeWebView =
        activity.findViewById<View>(webView).findViewById(R.id.bw_main)!!

    /** The page calls [handler] with [data]; the reply to its callback, or null when none came. */
    private fun BridgeWebView.ask(handler: String, data: String = ""): JSONObject? {
        // The message has the same shape the bridge's JS side sends: handlerName, data as a
        // string, and callbackId.
        val callbackId = "cb_${++callbacks}"
        handleMessageFromJs(JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId).toString())
        // The reply script wraps one JSON string literal in parentheses. The text between the
        // first "(" and the last ")" is read back as that literal, and the resulting string is
        // parsed as the message. For example, ("{\"responseId\":\"cb_3\",…}") becomes an object
        // whose responseId is cb_3.
        val message = JSONObject(JSONTokener(lastScript().substringAfter("(").substringBeforeLast(")")).nextValue() as String)
        // Only a reply with this call's id counts. A script left from an earlier call, or the "{}"
        // default, gives null, and this is how an unknown handler shows.
        return if (message.optString("responseId") == callbackId) JSONObject(message.getString("responseData")) else null
    }

    /**
     * With nothing evaluated yet, the default parses to an empty message, so ask returns null
     * instead of throwing.
     */
    private fun BridgeWebView.lastScript() = shadowOf(this).lastEvaluatedJavascript ?: "(\"{}\")"

    /** A wallet imported the way the wallet pages do it (notifyAppCheckPrivateKey); its address. */
    private fun importWallet(bw: BridgeWebView, password: String): String {
        // The key comes from a newly generated mnemonic, so every call imports a different wallet.
        val key = ixdarix.Ixdarix.getPrivateKeyFromMnemonic(ixdarix.Ixdarix.generateMnemonics(), 1)
        // The reply carries the new wallet's address; a missing reply fails here on !!.
        return bw.ask("notifyAppCheckPrivateKey", """{"password":"$password","privateKey":"$key"}""")!!.getString("address")
    }

    @Test
    fun pageReadsAndWritesTheAppsState() {
        val web = openHelpPage()
        val bw = bridgeOf(web, R.id.waykiWebView)
        assertEquals("https://m.webapp.example/#/help", shadowOf(bw).lastLoadedUrl)
        // images held back while loading are turned on once the page has finished
        bw.settings.loadsImagesAutomatically = false
        shadowOf(bw).webViewClient.onPageFinished(bw, "https://m.webapp.example/#/help")
        assertTrue(bw.settings.loadsImagesAutomatically)

        // Before the import there is no wallet, and the address comes back as an empty string
        // rather than being left out.
        assertEquals("", bw.ask("getAddress")!!.getString("address"))
        val address = importWallet(bw, "pass1234")
        assertEquals(address, bw.ask("getAddress")!!.getString("address"))

        // isComplete "0" is the success reply here; the object without regId in
        // emptyOrMalformedMessagesGetTheFailureReply gets "1".
        assertEquals("0", bw.ask("notifyAppSaveRegId", """{"regId":"3920-2"}""")!!.getString("isComplete"))
        assertEquals("3920-2", bw.ask("getRegId")!!.getString("regId"))

        // The reply is compared as whole JSON text, so it must have exactly these two keys, in
        // this order, with string values.
        assertEquals("""{"pwdIsEmpty":"1","pwdState":"0"}""", bw.ask("isNeedInputPwd").toString())
        assertEquals("0", bw.ask("remenberPassword", """{"password":"pass1234","isOpen":"1"}""")!!.getString("isComplete"))
        // After the password is remembered, both flags flip: the stored password is no longer
        // empty, and the remembered state is on.
        assertEquals("""{"pwdIsEmpty":"0","pwdState":"1"}""", bw.ask("isNeedInputPwd").toString())

        assertEquals("3.0.11", bw.ask("getAppVersion")!!.getString("version"))
        assertEquals("en", bw.ask("getLanguage")!!.getJSONObject("data").getString("lang"))
        assertEquals("official_no", bw.ask("getAppChannelNo")!!.getString("channelNo"))
        // the Wi-Fi MAC placeholder (the same on every device) is passed over for the stored id
        assertEquals("aid" + DeviceUtils.getUuid(web), bw.ask("getUUID")!!.getString("UUID"))
        // the 24dp status bar in dp, plus the code's 0.5
        assertEquals("24.5", bw.ask("getStatusBarHeight")!!.getString("height"))

        bw.ask("changeStatusTextColor", """{"type":"0"}""")
        // After type 0, the decor view must hold exactly these two flags and no others.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, web.window.decorView.systemUiVisibility)

        // The test object is subscribed only around this one call, so it never stays registered
        // into later tests. The event must arrive before unregister, because maintenance is read
        // after it.
        EventBus.getDefault().register(this)
        try {
            bw.ask("notifyAppShowSystemMaintenance", """{"code":290,"msg":"upgrading","upgrade":true}""")
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // let turns a missing event into three nulls, so a failure shows which fields differ
        // instead of throwing.
        assertEquals(listOf(290, "upgrading", true), maintenance.let { listOf(it?.code, it?.msg, it?.upgrade) })
    }

    @Test
    fun navigationHandlersOpenTheirScreens() {
        val web = openHelpPage()
        val bw = bridgeOf(web, R.id.waykiWebView)

        // code "0" is success. notifyAppjumpThirdUrl opens DappActivity with WEB_SHOW_SHARE false,
        // while jumpToApplication, checked below, opens it with true.
        assertEquals("0", bw.ask("notifyAppjumpThirdUrl", """{"url":"https://dice.example/","title":"Dice"}""")!!.getString("code"))
        var dapp = started(web, DappActivity::class.java)
        assertEquals("https://dice.example/", (dapp.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean).url)
        assertEquals(false, dapp.getBooleanExtra("WEB_SHOW_SHARE", true))
        assertEquals("0", bw.ask("jumpToApplication", """{"url":"https://explorer.example/","title":"Explorer"}""")!!.getString("code"))
        dapp = started(web, DappActivity::class.java)
        assertEquals("Explorer", (dapp.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean).title)
        assertEquals(true, dapp.getBooleanExtra("WEB_SHOW_SHARE", false))

        assertEquals("0", bw.ask("notifyAppOpenUrl", """{"url":"https://news.example/a"}""")!!.getString("code"))
        val view = shadowOf(web).nextStartedActivity
        // Comparing a pair checks the action and the data in one assertion, so a failure shows
        // both.
        assertEquals(Intent.ACTION_VIEW to "https://news.example/a", view.action to view.dataString)
        bw.ask("notifyAppShare", """{"title":"Dice","url":"https://dice.example/"}""")
        // The share goes through a chooser; the real send Intent is wrapped inside it under
        // EXTRA_INTENT.
        val chooser = shadowOf(web).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, "Dice", "https://dice.example/"),
            listOf(chooser.action, share.getStringExtra(Intent.EXTRA_SUBJECT), share.getStringExtra(Intent.EXTRA_TEXT)))

        bw.ask("notifyAppPushSynthsTradingPage", """{"symbol":"WUSD","name":"W-USD","type":"1"}""")
        val waykix = started(web, WaykiXActivity::class.java)
        assertEquals(listOf("WUSD", "W-USD", true), listOf(waykix.getStringExtra("WAYKIX_CODE"),
            waykix.getStringExtra("WAYKIX_SYMBOL_NAME"), waykix.getBooleanExtra("HIDE_WARNING", false)))

        // the PDF viewer downloads the file from the app's server
        assertEquals("0", bw.ask("notifyAppOpenPDF", """{"url":"/pdf/guide.pdf","title":"Guide"}""")!!.getString("code"))
        val pdf = Robolectric.buildActivity(PdfActivity::class.java, started(web, PdfActivity::class.java)).setup().get()
        assertEquals("Guide", pdf.findViewById<TextView>(R.id.tv_title).text.toString())
        // Downloads land in waykitimes/download/pdf on external storage. single() also checks that
        // exactly one file was written.
        val dir = File(Environment.getExternalStorageDirectory(), "waykitimes/download/pdf")
        StandIns.idleUntil("the PDF") { pdf.findViewById<ViewGroup>(R.id.pdf_view).childCount > 0 }
        assertTrue(dir.listFiles()!!.single().readText().startsWith("%PDF-1.4"))
        // both pages of the served guide are drawn, and a drawn page is not blank
        val pages = (pdf.findViewById<ViewGroup>(R.id.pdf_view).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        // The PDF view's first child holds a container with one ImageView per page, and the served
        // guide has two pages.
        assertEquals(2, pages.childCount)
        val page = ((pages.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        // Every pixel of the first page is read, so a page drawn all in white fails the check.
        assertTrue(IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }.any { it != Color.WHITE })

        bw.ask("lightningExchange", """{"WICC":"WUSD"}""")
        // The exchange sheet is checked at once, while the update dialog below has to wait for the
        // server's answer.
        assertTrue(ShadowDialog.getLatestDialog() is LightExchangeBottDialog)
        bw.ask("notifyAppUpdate")
        StandIns.idleUntil("the update dialog") { ShadowDialog.getLatestDialog() is AppUpdateDialog }
        // the check sends the installed version: the latest one is told it is the newest
        shadowOf(web.packageManager).getInternalMutablePackageInfo(web.packageName).versionName = "3.0.12"
        bw.ask("notifyAppUpdate")
        StandIns.idleUntil("the newest-version toast") {
            (ShadowToast.getLatestToast()?.view as? TextView)?.text == web.getString(R.string.newest_version) }

        // actionBack starts HomeActivity and then clears the page by loading empty data, so the
        // test waits for that load.
        bw.ask("actionBack")
        started(web, HomeActivity::class.java)
        StandIns.idleUntil("the page cleared") { shadowOf(bw).lastLoadDataWithBaseURL?.data == "" }

        // The language change is stored under LANGUAGE and applied to the resources. Both web and
        // home then finish, and HomeActivity is started again with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("0", bw.ask("changeLanguage", """{"lang":"zh"}""")!!.getString("code"))
        assertEquals("zh", SharedPrefUtils.get(web, "LANGUAGE", ""))
        assertEquals("zh", web.resources.configuration.locales[0].language)
        assertTrue(web.isFinishing && home.isFinishing)
        assertTrue(started(web, HomeActivity::class.java).flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun emptyOrMalformedMessagesGetTheFailureReply() {
        val bw = bridgeOf(openHelpPage(), R.id.waykiWebView)
        // An object without regId is refused with "1" and stores nothing, as the empty getRegId on
        // the next line shows.
        assertEquals("1", bw.ask("notifyAppSaveRegId", "{}")!!.getString("isComplete"))
        assertEquals("", bw.ask("getRegId")!!.getString("regId"))
        for (handler in listOf("notifyAppjumpThirdUrl", "notifyAppOpenPDF", "notifyAppOpenUrl")) {
            // The handler name is the assertion message, so a failure says which handler answered
            // wrongly.
            assertEquals(handler, "1", bw.ask(handler, "")!!.getString("code"))
        }
        // A missing title alone is enough to get the failure message.
        assertEquals("url or title is empty", bw.ask("jumpToApplication", """{"url":"https://dice.example/"}""")!!.getString("msg"))
        assertEquals("Symbols is null", bw.ask("lightningExchange", "{}")!!.getString("msg"))
        // without a wallet no password is right
        assertEquals("1", bw.ask("remenberPassword", """{"password":"pass1234","isOpen":"1"}""")!!.getString("isComplete"))
        // a message that is no JSON gets the failure reply and leaves the bridge working
        assertEquals("1", bw.ask("notifyAppSaveRegId", "{regId:")!!.getString("code"))
        // An unknown handler sends no reply, so ask finds an older script and returns null.
        assertNull(bw.ask("noSuchHandler", "{}"))
        // After the malformed message, the stored regId is still empty and the bridge still
        // answers calls.
        assertEquals("", bw.ask("getRegId")!!.getString("regId"))
        // a link that no installed app opens is answered with the failure alone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val replies = mutableListOf<String>()
        // openLink is called directly with a collecting callback, so the assertion below proves
        // there is exactly one reply.
        JsApiHandler.openLink(bw.context, """{"url":"nosuchscheme:x"}""", CallBackFunction { replies.add(JSONObject(it).getString("code")) })
        assertEquals(listOf("1"), replies)
    }

    /**
     * Minimal FileChooserParams for a single accept type. createIntent returns a generic picker
     * for openable content of any type.
     */
    private fun accepting(type: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(type)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
    }

    @Test
    fun everyFileInputOfThePageGetsAnAnswer() {
        val web = openHelpPage()
        val bw = bridgeOf(web, R.id.waykiWebView)
        val app = RuntimeEnvironment.getApplication()
        val answers = mutableListOf<List<Uri>?>()
        // Each input adds what its ValueCallback received, or null when the page was answered with
        // nothing. Every input must add exactly one entry.
        fun input(type: String) = shadowOf(bw).webChromeClient.onShowFileChooser(bw, ValueCallback { answers.add(it?.toList()) }, accepting(type))
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        // refused permissions: the input is answered with nothing
        shadowOf(app).denyPermissions(*permissions)
        input("image/*")
        // The answer arrives without any looper run, because the list is checked straight after
        // the call.
        assertEquals(listOf(null), answers)
        shadowOf(app).grantPermissions(*permissions)
        // no accept type: the chooser's pick goes to the page
        input("")
        // The chooser was started for a result, so the pick is delivered through receiveResult
        // against that same Intent.
        val chooser = shadowOf(web).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        assertEquals(listOf(Uri.parse("content://files/1")), answers.last())
        // a video capture that returns no address
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } }
        // Registering one activity for ACTION_VIDEO_CAPTURE gives the video input something to
        // start. The result given back below carries no data Uri.
        shadowOf(web.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera)
        input("video/*")
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // There are three answers so far: null from the refused permissions, the picked file, and
        // now null for the capture that returned no Uri.
        assertEquals(3, answers.size)
        assertNull(answers.last())
        // no app takes pictures: the camera choice starts nothing
        shadowOf(app).checkActivities(true)
        input("image/*")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_camera).performClick()
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(web).peekNextStartedActivity()?.action)
    }

    @Test
    fun broadcastsReachTheOpenPageAndBackReturnsHome() {
        val web = openHelpPage()
        val bw = bridgeOf(web, R.id.waykiWebView)
        val app = RuntimeEnvironment.getApplication()
        // Each broadcast is handled on the main looper, so idleUntil lets it run. The effect shows
        // in the URL loaded, the script evaluated, or the reload count.
        app.sendBroadcast(Intent("com.torvinor.waykitimes.JUMPURL").putExtra("url_key", "https://m.webapp.example/#/mine/about"))
        StandIns.idleUntil("JUMPURL") { shadowOf(bw).lastLoadedUrl == "https://m.webapp.example/#/mine/about" }
        app.sendBroadcast(Intent("com.torvinor.waykitimes.AUTH"))
        StandIns.idleUntil("AUTH") { bw.lastScript().contains("routeJumpTo") }
        app.sendBroadcast(Intent("com.torvinor.waykitimes.PHONE"))
        StandIns.idleUntil("PHONE") { bw.lastScript().contains("bindPhone") }
        // The reload count is taken before the broadcast, so exactly one reload is expected.
        val reloads = shadowOf(bw).reloadInvocations
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        StandIns.idleUntil("reload on connectivity") { shadowOf(bw).reloadInvocations == reloads + 1 }
        app.sendBroadcast(Intent("com.torvinor.waykitimes.WEBVIEWCLRERCACHE"))
        StandIns.idleUntil("WEBVIEWCLRERCACHE") { shadowOf(bw).lastLoadDataWithBaseURL?.data == "" }

        // The back key on WebActivity leads to HomeActivity being started.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        started(web, HomeActivity::class.java)
    }

    @Test
    fun dappFromDiscoverAnswersWalletPluginCalls() {
        // The wallet is imported through the help page first, because the DApp's getAddressInfo
        // must then report that same address.
        val address = importWallet(bridgeOf(openHelpPage(), R.id.waykiWebView), "pass1234")
        startHome(R.id.rb_discover)
        // Exactly one DiscoryFragment must exist; single() throws otherwise. Its list is read
        // directly.
        val list = home.supportFragmentManager.fragments.filterIsInstance<DiscoryFragment>().single().mRecyclerView
        StandIns.idleUntil("the dapp list") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()   // Dice
        val dapp = Robolectric.buildActivity(DappActivity::class.java, started(home, DappActivity::class.java)).setup().get()
        val bw = bridgeOf(dapp, R.id.dappWebView)
        assertEquals("https://dice.example/", shadowOf(bw).lastLoadedUrl)
        assertEquals("Dice", dapp.findViewById<TextView>(R.id.tv_dapp_title).text.toString())

        // The reply nests the wallet's address under data, beside the code.
        val info = bw.ask("getAddressInfo")!!
        assertEquals(0, info.getInt("code"))
        assertEquals(address, info.getJSONObject("data").getString("address"))

        val next = PopThirdWebviewBean().apply { url = "https://explorer.example/"; title = "Explorer" }
        // JUMPDAPPURL changes the page and the title of the DappActivity that is already open; no
        // new screen is started.
        dapp.sendBroadcast(Intent("com.torvinor.waykitimes.JUMPDAPPURL").putExtra("WEB_THIRD_BEAN", next))
        StandIns.idleUntil("JUMPDAPPURL") { shadowOf(bw).lastLoadedUrl == "https://explorer.example/" }
        assertEquals("Explorer", dapp.findViewById<TextView>(R.id.tv_dapp_title).text.toString())
    }
}
