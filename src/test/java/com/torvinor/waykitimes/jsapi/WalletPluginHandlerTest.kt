/*
 * Drives a DApp page's wallet plugin handlers over the bridge of the DappActivity that Discover's
 * second row opens, with a wallet saved through WalletBridge first. Each Case pairs a handler with
 * a full message, the values its MvpDappDialog must show, its confirm button and a way to break
 * the message. openDialog sends a case and waits for those values, and confirm taps the button and
 * answers the InputPasswordDialog. pump runs the main looper task by task and files each reply by
 * responseId, await polls it in real time, and tx reads a broadcast back from ApiServer over HTTP.
 */
package com.torvinor.waykitimes.jsapi

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.torvinor.waykitimes.AppConfig
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.dialog.IdentityAuthErrorDialog
import com.torvinor.waykitimes.dialog.InputPasswordDialog
import com.torvinor.waykitimes.dialog.MvpDappDialog
import com.torvinor.waykitimes.fragment.DiscoryFragment
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.WaykiWebView
import org.bouncycastle.util.encoders.Hex
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.web3j.crypto.Hash
import java.net.URL
import java.time.Duration

/** A DApp page's wallet plugin calls, sent over the bridge of the DappActivity a Discover row opens. */
@RunWith(RobolectricTestRunner::class)
class WalletPluginHandlerTest {

    /**
     * The password the saved wallet uses and every successful confirmation types.
     */
    private val password = "pass-1"
    /**
     * Set by saveWallet from the created wallet.
     */
    private lateinit var address: String
    /** another wallet's address (making words stores nothing) */
    private lateinit var other: String
    private lateinit var bridge: BridgeWebView
    /**
     * Both activities' controllers, destroyed newest first in stop.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    private var callbackId = 0
    /**
     * The first reply for each callback id, filled by pump.
     */
    private val replies = HashMap<String, JSONObject>()
    /**
     * The last evaluated script pump has read; it is compared by identity, so only a new string
     * object counts as a new reply.
     */
    private var lastJs: String? = null

    /** A page message: the plugin name, a full message, how to make it lack a required field, the dialog's confirm button and the values it must show. */
    private class Case(val name: String, val message: JSONObject, val confirm: Int, val shown: List<String>, val strip: (JSONObject) -> Unit)

    /**
     * The asset owner the issue dialog must show.
     */
    private val owner = "wStandInAddress000000000000000001"
    /**
     * An order hash whose details (100 WICC at 0.25 WUSD, 25 WUSD in all) the cancel dialog shows,
     * though the message sends only the hash.
     */
    private val orderHash = "d3a1f0c2b4e5968778695a4b3c2d1e0f00112233445566778899aabbccddeeff"

    private fun json(vararg pairs: Pair<String, Any>) = JSONObject().apply { for ((k, v) in pairs) put(k, v) }

    /**
     * Amounts are in the smallest unit, 10^8 per coin, so 150000000 shows as 1.5 WICC.
     */
    private fun transfer() = json("memo" to "for dice", "destArr" to JSONArray().put(json("destAddr" to other, "amount" to "150000000", "coinSymbol" to "WICC")))
    /**
     * 250000000 shows as 2.5 WUSD.
     */
    private fun uContract() = json("regId" to "7-1", "contract" to "f0170000", "amount" to "250000000", "coinSymbol" to "WUSD", "memo" to "bet")

    private val cases by lazy { listOf(
        Case("walletPluginUCoinTransfer", transfer(), R.id.transfer_accept_btn, listOf(other, "1.5 WICC", "for dice")) {
            it.getJSONArray("destArr").getJSONObject(0).remove("destAddr") },
        Case("walletPluginDexLimit", json("dexTxType" to "DEX_LIMIT_BUY_ORDER_TX", "amount" to "200000000", "price" to "50000000",
            "assetType" to "WICC", "coinType" to "WUSD"), R.id.tv_confirm, listOf("Amount", "Price", "2 WICC", "0.5 WUSD", "1 WUSD")) { it.remove("coinType") },
        Case("walletPluginDexMarket", json("dexTxType" to "DEX_MARKET_SELL_ORDER_TX", "amount" to "300000000",
            "assetType" to "WICC", "coinType" to "WUSD"), R.id.tv_confirm, listOf("Amount", "3 WICC")) { it.put("dexTxType", "DEX_SWAP") },
        Case("walletPluginDexCancelOrder", json("dexTxNum" to orderHash), R.id.tv_confirm,
            listOf("Order hash", "Order type", "Amount", "Price", orderHash, "100 WICC", "0.25 WUSD", "25 WUSD")) { it.remove("dexTxNum") },
        Case("walletPluginAssetIssue", json("assetSymbol" to "DICE", "assetName" to "Dice Chip", "assetOwnerId" to owner,
            "assetSupply" to "100000000000", "assetMintable" to "true"), R.id.invoke_accept_btn, listOf("DICE", "Dice Chip", owner, "1000")) { it.remove("assetSupply") },
        Case("walletPluginAssetUpdate", json("assetSymbol" to "WGRT", "updateType" to "2", "updateValue" to "Wayki Growth"),
            R.id.tv_confirm, listOf("WGRT", "Wayki Growth")) { it.put("updateType", "4") },
        Case("walletPluginCdpStake", json("scoinSymbol" to "WUSD", "scoinNum" to "100000000",
            "assetMap" to JSONArray().put(json("coinSymbol" to "WICC", "bCoinToStake" to "800000000"))), R.id.tv_confirm, listOf("8 WICC", "1 WUSD")) { it.remove("scoinNum") },
        Case("walletPluginCdpRedeem", json("cdpTxID" to "c0ffee", "repayNum" to "50000000", "interest" to "0.01",
            "assetMap" to JSONArray().put(json("coinSymbol" to "WICC", "redeemCoinNum" to "400000000"))), R.id.tv_confirm, listOf("0.5  WUSD", "4 WICC")) { it.remove("cdpTxID") },
        Case("walletPluginCdpLiquidate", json("assetSymbol" to "WICC", "cdpTxID" to "c0ffee", "liquidateNum" to "20000000"),
            R.id.tv_confirm, listOf("0.2 WUSD")) { it.put("liquidateNum", " ") },
        Case("walletPluginContractIssue", json("contractContent" to "mylib = require 'mylib'", "contractDesc" to "dice game"),
            R.id.contract_issue_accept_btn, listOf("mylib = require 'mylib'", "dice game", "Miner fee")) { it.remove("contractDesc") },
        Case("walletPluginContractInvoke", json("regId" to "8-1", "contractField" to "f0020000", "inputAmount" to "100000000"),
            R.id.tv_confirm, listOf("8-1", "f0020000", "1 WICC")) { it.remove("inputAmount") },
        Case("walletPluginUContractInvoke", uContract(), R.id.tv_confirm, listOf("7-1", "f0170000", "2.5 WUSD", "bet")) { it.remove("contract") },
        Case("signMessage", json("message" to "login-nonce-42", "dappLogo" to "/dapps/2.png", "dappName" to "Dice"),
            R.id.tv_confirm, listOf("login-nonce-42", "Dice")) { it.remove("dappName") },
        Case("getIdentity", json("dappLogo" to "/dapps/2.png", "dappName" to "Dice", "type" to "1"),
            R.id.tv_confirm, listOf("Dice")) { it.remove("type") }) }

    /**
     * Exactly one case must have the name; any other name fails.
     */
    private fun case(name: String) = cases.single { it.name == name }

    @Before
    fun openDappFromDiscover() {
        StandIns.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).also { controllers += it }.setup().get()
        // The wallet is saved after HomeActivity is set up and before Discover opens a DApp.
        saveWallet()
        home.findViewById<View>(R.id.rb_discover).performClick()
        val list = { home.supportFragmentManager.fragments.filterIsInstance<DiscoryFragment>().single().mRecyclerView }
        // More than one item is needed, because row 1 is tapped.
        StandIns.idleUntil("the DApp list") { list().adapter?.itemCount ?: 0 > 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // the second row is a DApp (attribute 1)
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tap only records the DappActivity intent; the activity is built from it next.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(DappActivity::class.java.name, intent.component!!.className)
        val dapp = Robolectric.buildActivity(DappActivity::class.java, intent).also { controllers += it }.setup().get()
        bridge = dapp.findViewById<WaykiWebView>(R.id.dappWebView).getWebView()
    }

    @After
    fun stop() {
        try {
            controllers.reversed().forEach { it.pause().stop().destroy() }
            // Clears the password AccountStorage holds; it sits inside the try, so the finally
            // still stops StandIns if a teardown throws.
            AccountStorage.clearPassword()
        } finally {
            StandIns.stop()
        }
    }

    /** Makes words and saves the wallet under [password] as the wallet page does. */
    private fun saveWallet() {
        var created: JSONObject? = null
        // The results are read on the following lines, so these callbacks must run before the
        // calls return.
        WalletBridge.generateMnemonic(json("password" to password).toString()) { created = JSONObject(it) }
        var saved: JSONObject? = null
        WalletBridge.saveWallet(json("password" to password, "helpStr" to created!!.getString("words")).toString()) { saved = JSONObject(it) }
        assertEquals("0", saved!!.getString("isComplete"))
        address = created!!.getString("address")
        WalletBridge.generateMnemonic(json("password" to "x").toString()) { other = JSONObject(it).getString("address") }
    }

    /** Runs the main looper task by task, keeping the first reply the page gets for each call (the page drops later ones). */
    private fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        do {
            // The bridge shadow keeps only the last evaluated script, so it is read before every
            // task; otherwise a later reply could overwrite one not yet read.
            val js = shadowOf(bridge).lastEvaluatedJavascript
            if (js != null && js !== lastJs) {
                lastJs = js
                val message = JSONObject(JSONTokener(js.substringAfter("_handleMessageFromNative(").removeSuffix(");")).nextValue() as String)
                // putIfAbsent keeps the first reply for each id.
                replies.putIfAbsent(message.getString("responseId"), JSONObject(message.getString("responseData")))
            }
            // Returns once nothing is queued, after a last read of the script.
            if (looper.isIdle) return
            looper.runOneTask()
        } while (true)
    }

    private fun send(name: String, data: Any): String {
        val id = "cb_${++callbackId}"
        bridge.handleMessageFromJs(json("handlerName" to name, "data" to data.toString(), "callbackId" to id).toString())
        pump()
        return id
    }

    /** Runs the main looper until [value] gives something (requests answer on other threads). */
    private fun <T : Any> await(what: String, value: () -> T?): T {
        // Real time, not looper time: answers come from other threads, so the loop sleeps between
        // pumps for up to 10 s.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            pump()
            value()?.let { return it }
            // The timeout names what was awaited and the latest toast's text.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; last toast: " + (ShadowToast.getLatestToast()?.view as? TextView)?.text)
            Thread.sleep(20)
        }
    }

    private fun reply(id: String, what: String) = await("the reply to $what") { replies[id] }

    /**
     * All TextView texts under a view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The newest shown dialog of type T; last() throws if there is none.
     */
    private inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()

    /** Sends [case]'s message and returns its dialog once it shows the message's values. */
    private fun openDialog(case: Case): Pair<String, Dialog> {
        val id = send(case.name, case.message)
        // The dialog must already be showing after the send's pump; its values may still be
        // loading, hence the await below.
        val dialog = shown<MvpDappDialog<*, *>>()
        assertTrue("${case.name} opens its dialog", dialog.isShowing)
        // Each expected value must be a substring of some text; an empty shown list is satisfied
        // at once.
        await("${case.name} showing ${case.shown}") { texts(dialog.window!!.decorView).takeIf { t -> case.shown.all { v -> t.any { it.contains(v) } } } }
        return id to dialog
    }

    /** Confirms [dialog] and types [typed] into the password prompt. */
    private fun confirm(dialog: Dialog, case: Case, typed: String): InputPasswordDialog {
        // The confirm button opens the password prompt, and a wrong password leaves that prompt
        // showing.
        dialog.findViewById<View>(case.confirm).performClick()
        val prompt = shown<InputPasswordDialog>()
        prompt.findViewById<EditText>(R.id.et_password).setText(typed)
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        // pump catches a reply sent straight from the password confirm.
        pump()
        return prompt
    }

    /**
     * Looks a transaction up on ApiServer by hash and this wallet's address; a stored one comes
     * back under data with its hash, an unknown one with code 5000.
     */
    private fun tx(hash: String): JSONObject =
        JSONObject(URL("http://127.0.0.1:${AppConfig.standInHttpPort}/api/wallet/txDetails/$hash/$address").readText())

    @Test
    fun answersAddressAndLanguageAtOnce() {
        val info = reply(send("getAddressInfo", JSONObject()), "getAddressInfo")
        // Answered at once, with no dialog or password.
        assertEquals(0, info.getInt("code"))
        assertEquals(address, info.getJSONObject("data").getString("address"))
        // Robolectric's locale is en-US
        assertEquals("en", reply(send("getLanguage", JSONObject()), "getLanguage").getJSONObject("data").getString("lang"))
        val authError = reply(send("identityautherror", JSONObject()), "identityautherror")
        // code 7001 and the auth_tip text.
        assertEquals(7001, authError.getInt("code"))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auth_tip), authError.getString("msg"))
        // a Chinese page gets the notice as a dialog
        SharedPrefUtils.put(RuntimeEnvironment.getApplication(), "LANGUAGE", "zh")
        // getLanguage follows the LANGUAGE preference once it is set to zh.
        assertEquals("zh", reply(send("getLanguage", JSONObject()), "getLanguage zh").getJSONObject("data").getString("lang"))
        send("identityautherror", JSONObject())
        assertTrue(shown<IdentityAuthErrorDialog>().isShowing)
    }

    @Test
    fun signsAndBroadcastsEachTransactionAfterThePassword() {
        // Only walletPlugin cases broadcast; signMessage and getIdentity are checked in the next
        // test.
        for (case in cases.filter { it.name.startsWith("walletPlugin") }) {
            val (id, dialog) = openDialog(case)
            confirm(dialog, case, password)
            val sent = reply(id, case.name)
            // code 0 with the broadcast transaction's hash as data.
            assertEquals("${case.name}: $sent", 0, sent.getInt("code"))
            val hash = sent.getString("data")
            // the stand-in holds the broadcast transaction
            assertEquals(case.name, hash, tx(hash).getJSONObject("data").getString("hash"))
            // A confirmed broadcast closes the case's dialog.
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun returnsSignaturesAndSignedHexWithoutBroadcasting() {
        // genSign: the signed transaction comes back instead of being sent
        for (name in listOf("walletPluginUCoinTransfer", "walletPluginUContractInvoke")) {
            val case = case(name)
            // put changes this test instance's case, so other tests still see the message without
            // genSign.
            case.message.put("genSign", "1")
            val (id, dialog) = openDialog(case)
            confirm(dialog, case, password)
            val signed = reply(id, name)
            assertEquals("$name: $signed", 0, signed.getInt("code"))
            val rawtx = signed.getJSONObject("data").getString("rawtx")
            assertTrue(rawtx.matches(Regex("([0-9a-f]{2})+")))
            // The SHA-256 of the raw bytes finds nothing on the server, which answers 5000, so
            // nothing was broadcast.
            assertEquals(name, 5000, tx(Hex.toHexString(Hash.sha256(Hex.decode(rawtx)))).getInt("code"))
        }

        val login = case("signMessage")
        val (id, dialog) = openDialog(login)
        confirm(dialog, login, password)
        val signed = reply(id, "signMessage").getJSONObject("data")
        val publicKey = signed.getString("publicKey")
        // The signature covers SHA-256 applied twice to the message and is checked with the
        // returned key.
        assertTrue(verifies(Hash.sha256(Hash.sha256("login-nonce-42".toByteArray())), Hex.decode(signed.getString("signMessage")), publicKey))

        // getIdentity: the server's nonce for this device, signed, is exchanged for the identity
        val identity = case("getIdentity")
        val (identityId, identityDialog) = openDialog(identity)
        confirm(identityDialog, identity, password)
        val known = reply(identityId, "getIdentity")
        assertEquals("$known", 0, known.getInt("code"))
        // The identity carries the same public key as the signMessage answer.
        assertEquals(publicKey, known.getJSONObject("data").getString("publicKey"))

        // the plain signers take the password in the message
        val raw = reply(send("SignRawTx", json("password" to password, "serializStr" to "0a0b0c")), "SignRawTx")
        // The signed hex starts with the serialized bytes as sent.
        assertTrue(raw.getString("signHex").startsWith("0a0b0c"))
        // These handlers show no dialog and need the fee, feeSymbol, height and regId that the
        // plugin messages never send.
        val transferHex = reply(send("getUCoinTransferSignHex", transfer().put("password", password).put("fee", "10000")
            .put("feeSymbol", "WICC").put("height", 100).put("regId", "0-1")), "getUCoinTransferSignHex")
        assertTrue(transferHex.getString("signHex").contains(Hex.toHexString(other.toByteArray())))
        val contractHex = reply(send("getUCoinContractSignHex", uContract().put("password", password).put("fee", "10000")
            .put("feeSymbol", "WICC").put("height", 100).put("userId", "0-1")), "getUCoinContractSignHex")
        assertTrue(contractHex.getString("signHex").contains(Hex.toHexString("7-1".toByteArray())))
    }

    @Test
    fun refusesMissingFieldsAndWrongPasswordsAndCancelsOnDismiss() {
        // Removing a whole list field is refused with 5000 before any dialog.
        for ((name, list) in listOf("walletPluginUCoinTransfer" to "destArr", "walletPluginCdpStake" to "assetMap", "walletPluginCdpRedeem" to "assetMap")) {
            assertEquals("$name without $list", 5000, reply(send(name, JSONObject(case(name).message.toString()).apply { remove(list) }), name).getInt("code"))
        }
        for (case in cases) {
            val before = ShadowDialog.getShownDialogs().size
            // A copy, so the case's own message stays complete for the dialog below.
            val bad = JSONObject(case.message.toString()).also(case.strip)
            assertEquals(case.name, 5000, reply(send(case.name, bad), case.name).getInt("code"))
            // An empty data string is refused the same way.
            assertEquals("${case.name} without data", 5000, reply(send(case.name, ""), case.name).getInt("code"))
            // No refusal opens a dialog: the count of shown dialogs is unchanged.
            assertEquals("${case.name} shows no dialog", before, ShadowDialog.getShownDialogs().size)

            val (id, dialog) = openDialog(case)
            val prompt = confirm(dialog, case, "wrong")
            // After a wrong password the prompt stays open and the wallet_password_wrong toast
            // shows.
            assertTrue(prompt.isShowing)
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wallet_password_wrong),
                (ShadowToast.getLatestToast().view as TextView).text.toString())
            prompt.findViewById<View>(R.id.tv_cancel).performClick()
            // Cancelling the prompt sends the page no reply.
            assertFalse(id in replies)
            dialog.findViewById<View>(R.id.iv_back).performClick()
            // Closing the dialog with its back button answers 7000.
            assertEquals(case.name, 7000, reply(id, case.name).getInt("code"))
        }

        // an order amount that is not a whole number of the smallest unit fails the signing with a message
        val market = case("walletPluginDexMarket")
        // An empty shown list makes openDialog return as soon as the dialog is up.
        val decimal = Case(market.name, JSONObject(market.message.toString()).put("amount", "1.5"), market.confirm, emptyList()) {}
        val (id, dialog) = openDialog(decimal)
        confirm(dialog, decimal, password)
        // The signing failure comes as a toast that mentions 1.5.
        await("the signing error") { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()?.takeIf { "1.5" in it } }
        assertTrue(dialog.isShowing)
        // The dialog stays open and the page gets no reply.
        assertFalse(id in replies)
    }
}
