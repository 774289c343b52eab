package com.torvinor.waykitimes.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.WaykiBaseDialog
import com.torvinor.waykitimes.fragment.AssetFragment
import com.torvinor.waykitimes.jsapi.WalletManager
import com.torvinor.waykitimes.view.WaykiWebView
import org.json.JSONObject
import org.json.JSONTokener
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun start() {
        StandIns.start()
        assertTrue(WalletManager.instance.importMnemonicWallet(
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about", "pass1234"))
    }

    @After
    fun stop() = StandIns.stop()

    @Test
    fun assetTabScanOpensTheTransferPage() {
        shadowOf(app).grantPermissions(*permissions)
        val home = startHome()
        val cases = listOf(
            "waykichain:WPayee1?value=150000000&decimal=8&symbol=WICC" to Triple("WPayee1", "1.5", "WICC"),
            // a malformed amount is left for the user to fill in
            "waykichain:WPayee4?value=1.5x&decimal" to Triple("WPayee4", "0", ""),
            "WPlainAddress2" to Triple("WPlainAddress2", "0", ""))
        for ((code, expected) in cases) {
            home.findViewById<View>(R.id.iv_scan).performClick()
            val scan = openScanScreen(home)
            scan.findViewById<CameraPreview>(R.id.camera_preview).showFrame(frame(code))
            StandIns.idleUntil("the scan of $code") { scan.isFinishing }
            val url = started(scan, WebActivity::class.java).getStringExtra("url_key")!!
            val query = url.substringAfter("?").split("&").associate { Uri.decode(it.substringBefore("=")) to Uri.decode(it.substringAfter("=")) }
            assertTrue(url, url.startsWith("https://m.wallet.example/#/wallet/transfer?"))
            assertEquals(expected.first, query["address"])
            assertEquals(0, BigDecimal(expected.second).compareTo(BigDecimal(query["amount"])))
            assertEquals(expected.third, query["symbol"])
        }
    }

    @Test
    fun pageScanRepliesWithTheDecodedTextAndAnImageWithoutCodeFindsNothing() {
        shadowOf(app).grantPermissions(*permissions)
        val home = startHome()
        home.findViewById<View>(R.id.ll_transfer).performClick()
        val page = Robolectric.buildActivity(WebActivity::class.java, started(home, WebActivity::class.java)).setup().get()
        val bridge = page.findViewById<WaykiWebView>(R.id.waykiWebView).getWebView()
        bridge.handleMessageFromJs("""{"handlerName":"notifyAppScan","data":"","callbackId":"cb1"}""")
        val scan = openScanScreen(page)

        // an image with no code: nothing found, the scan screen stays and the page has no reply
        val before = shadowOf(bridge).lastEvaluatedJavascript
        pickFromAlbum(scan, frame(null))
        assertEquals(scan.getString(R.string.qr_no_code_found), ShadowToast.getTextOfLatestToast())
        assertTrue(!scan.isFinishing)
        assertEquals(before, shadowOf(bridge).lastEvaluatedJavascript)

        pickFromAlbum(scan, frame("WPageScan3"))
        StandIns.idleUntil("the page's scan") { scan.isFinishing }
        val script = shadowOf(bridge).lastEvaluatedJavascript
        val message = JSONObject(JSONTokener(script.substringAfter("(").substringBeforeLast(")")).nextValue() as String)
        assertEquals("cb1", message.getString("responseId"))
        val reply = JSONObject(message.getString("responseData"))
        assertEquals("WPageScan3", reply.getString("address"))
        assertEquals(CodeStatus.success(), reply.getString("isComplete"))
        started(scan, WebActivity::class.java)
    }

    @Test
    fun refusedCameraPermissionShowsTheDialogWhoseConfirmOpensSettings() {
        shadowOf(app).denyPermissions(*permissions)
        val home = startHome()
        home.findViewById<View>(R.id.iv_scan).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WaykiBaseDialog
        assertTrue(dialog.isShowing)
        assertEquals(home.getString(R.string.camer_permisstion), dialog.findViewById<TextView>(R.id.tv_content)?.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel)!!.visibility)
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        val settings = generateSequence { shadowOf(home).nextStartedActivity }.single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
    }

    private fun startHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        StandIns.idleUntil("the asset tab") { home.supportFragmentManager.fragments.any { it is AssetFragment && it.isVisible } }
        assertEquals(WaykiApp.instance.getCurrentAddress(), home.findViewById<TextView>(R.id.tv_asset_addr).text.toString())
        return home
    }

    /** The scan screen the activity asked for, started as the system would start it. */
    private fun openScanScreen(from: Activity): QrActivity =
        Robolectric.buildActivity(QrActivity::class.java, started(from, QrActivity::class.java)).setup().get()

    private fun started(from: Activity, cls: Class<*>): Intent {
        val shadow = shadowOf(from)
        val intents = generateSequence { shadow.nextStartedActivity }.toList()
        return intents.lastOrNull { it.component?.className == cls.name }
            ?: throw AssertionError("${cls.simpleName} not started; started: $intents")
    }

    private fun pickFromAlbum(scan: QrActivity, image: Bitmap) {
        scan.findViewById<View>(R.id.tv_album).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(scan.contentResolver).registerInputStream(uri, png.inputStream())
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A camera-sized picture, white, with the QR code of [text] in its middle (none for null). */
    private fun frame(text: String?): Bitmap {
        val width = 480
        val height = 640
        val pixels = IntArray(width * height) { Color.WHITE }
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160)
            val left = (width - matrix.width) / 2
            val top = (height - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix[x, y]) pixels[(top + y) * width + left + x] = Color.BLACK
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
