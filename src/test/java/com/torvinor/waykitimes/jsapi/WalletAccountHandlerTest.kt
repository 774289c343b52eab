/*
 * Runs the wallet page's bridge handlers the way the page's JavaScript would. Each call writes a
 * message with a handler name, JSON data and a new callback id into the BridgeWebView, idles the
 * main looper, and parses the reply out of the last script the bridge evaluated. createWallet
 * chains the create, check and save handlers. verifiedBody splits a signed hex into body, key and
 * signature and checks the signature with verifies. The tests follow one wallet through reads, a
 * password change, deletion, a key import and every signing handler, asserting the code each
 * refusal returns.
 */
package com.torvinor.waykitimes.jsapi

import android.os.Looper
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.StandIns
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.fragment.MineFragment
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.WaykiWebView
import org.bouncycastle.util.encoders.Hex
import org.json.JSONArray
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
import org.web3j.crypto.Hash

/** The wallet page's calls, sent over the JS bridge of the WebActivity that Mine's wallet management opens. */
@RunWith(RobolectricTestRunner::class)
class WalletAccountHandlerTest {

    /**
     * The BridgeWebView inside the page's WaykiWebView; every call goes through it.
     */
    private lateinit var bridge: BridgeWebView
    /**
     * Counts up so each call gets its own callback id to match the reply against.
     */
    private var callbackId = 0

    @Before
    fun openWalletPage() {
        StandIns.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.rb_mine).performClick()
        // The wallet management row lives in MineFragment, so the tap waits until that fragment is
        // visible.
        StandIns.idleUntil("the mine tab") { home.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        home.findViewById<View>(R.id.ll_walletmanager).performClick()
        // The tap only records the intent; the WebActivity is built from it on the next lines.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        bridge = web.findViewById<WaykiWebView>(R.id.waykiWebView).getWebView()
    }

    @After
    fun stop() = StandIns.stop()

    /** Sends a page message to [name] and returns the reply the page gets. */
    private fun call(name: String, data: Any = JSONObject()): JSONObject {
        val id = "cb_${++callbackId}"
        // data goes in as JSON text inside the message, as the page's side sends it.
        bridge.handleMessageFromJs(JSONObject().put("handlerName", name).put("data", data.toString()).put("callbackId", id).toString())
        // The handlers reply on the main looper, so one idle is enough to produce the reply.
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(bridge).lastEvaluatedJavascript
        // The reply is a call to _handleMessageFromNative with a JS string literal; JSONTokener
        // reads that literal back into the message text, which is itself JSON.
        val message = JSONObject(JSONTokener(js.substringAfter("_handleMessageFromNative(").removeSuffix(");")).nextValue() as String)
        // A different responseId would mean the reply belongs to another call.
        assertEquals("reply to $name", id, message.getString("responseId"))
        // responseData is JSON text again and is parsed once more.
        return JSONObject(message.getString("responseData"))
    }

    private fun pw(password: String) = JSONObject().put("password", password)

    /** Creates a wallet as the page does and saves it under [password]; returns the create reply. */
    private fun createWallet(password: String): JSONObject {
        val created = call("notifyAppCreateNewAccount", pw(password))
        // Checking the words under the same password must give back the created address.
        val checked = call("notifyAppCheckMnemonics", pw(password).put("helpStr", created.getString("words")))
        assertEquals(created.getString("address"), checked.getString("address"))
        // isComplete "0" is the save's success answer.
        assertEquals("0", call("notifyAppSaveWallet", pw(password).put("helpStr", created.getString("words"))).getString("isComplete"))
        return created
    }

    /** Checks a signed hex (body, public key, DER signature over the body's double SHA-256) and returns the body. */
    private fun verifiedBody(signHex: String, publicKey: String): ByteArray {
        // The signed hex ends with the marker 21, the key and then the signature; lastIndexOf
        // finds that marker, and at > 0 requires a body before it.
        val at = signHex.lastIndexOf("21$publicKey")
        assertTrue("public key in $signHex", at > 0)
        val body = Hex.decode(signHex.substring(0, at))
        // The signature starts after the marker, the key and one more byte, which is two hex
        // digits.
        val sig = Hex.decode(signHex.substring(at + 2 + publicKey.length + 2))
        // The signature covers SHA-256 applied twice to the body, not the body itself.
        assertTrue("signature of $signHex", verifies(Hash.sha256(Hash.sha256(body)), sig, publicKey))
        return body
    }

    /**
     * Hex of the string's bytes, used to find ASCII addresses and regids inside a signed body.
     */
    private fun String.hexOf() = Hex.toHexString(toByteArray())

    @Test
    fun createsSavesReadsBackChangesPasswordAndDeletesTheWallet() {
        val created = createWallet("pass-1")
        val words = created.getString("words")
        // A new wallet has twelve words.
        assertEquals(12, words.split(" ").size)
        assertEquals(created.getString("address"), SharedPrefUtils.get(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", ""))

        assertEquals(words, call("getMnemonics", pw("pass-1")).getString("mnemonics"))
        val privateKey = call("getPrivateKey", pw("pass-1")).getString("privateKey")
        // 66 hex characters are 33 bytes of public key.
        assertEquals(66, call("getPubkey", pw("pass-1")).getString("publickey").length)
        assertEquals(created.getString("mHash"), call("getMhash").getString("mHash"))
        for (name in listOf("getMnemonics", "getPrivateKey", "getPubkey")) {
            // With a wrong password each reader answers an error field, not a code.
            assertEquals(name, "error", call(name, pw("wrong")).getString("error"))
        }

        // The revise handler answers "1" for a wrong old password and "0" on success.
        assertEquals("1", call("notifyAppRevisePassword", JSONObject().put("oldPassword", "wrong").put("newPassword", "x")).getString("code"))
        assertEquals("0", call("notifyAppRevisePassword", JSONObject().put("oldPassword", "pass-1").put("newPassword", "pass-2")).getString("code"))
        // After the change the old password opens nothing, and the new one returns the same key,
        // so the key itself is kept.
        assertEquals("error", call("getMnemonics", pw("pass-1")).getString("error"))
        assertEquals(privateKey, call("getPrivateKey", pw("pass-2")).getString("privateKey"))

        // Deleting needs the current password; the old one gets 4010.
        assertEquals("4010", call("deleteWallet", pw("pass-1")).getString("code"))
        assertEquals("0", call("deleteWallet", pw("pass-2")).getString("code"))
        assertEquals("", SharedPrefUtils.get(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", ""))
        // With the wallet deleted, even the current password finds no key.
        assertEquals("error", call("getPrivateKey", pw("pass-2")).getString("error"))
    }

    @Test
    fun importsAPrivateKeyAndSignsWithIt() {
        val created = createWallet("pass-1")
        val privateKey = call("getPrivateKey", pw("pass-1")).getString("privateKey")
        // a malformed key is refused and the wallet stays
        val refused = call("notifyAppCheckPrivateKey", pw("pass-k").put("privateKey", privateKey.dropLast(1) + "0"))
        // "1" is the refusal, and the address in the preferences is unchanged.
        assertEquals("1", refused.getString("code"))
        assertEquals(created.getString("address"), SharedPrefUtils.get(RuntimeEnvironment.getApplication(), "WALLET_ADDRESS", ""))
        // the key imported under a new password is the same account, kept as a key without words
        val imported = call("notifyAppCheckPrivateKey", pw("pass-k").put("privateKey", privateKey))
        assertEquals(created.getString("address"), imported.getString("address"))
        // The import keeps no words, so getMnemonics errors even with the right password.
        assertEquals("error", call("getMnemonics", pw("pass-k")).getString("error"))
        val publicKey = call("getPubkey", pw("pass-k")).getString("publickey")

        // The login message signs SHA-256 applied twice to randomStr and returns the public key
        // alongside signHex.
        val login = call("getPrivateKeyLoginMsg", pw("pass-k").put("randomStr", "nonce-42"))
        assertEquals(publicKey, login.getString("publicKey"))
        assertTrue(verifies(Hash.sha256(Hash.sha256("nonce-42".toByteArray())), Hex.decode(login.getString("signHex")), publicKey))
        // A wrong password here answers code 4010, not the readers' error field.
        assertEquals("4010", call("getPrivateKeyLoginMsg", pw("wrong").put("randomStr", "nonce-42")).getString("code"))

        val raw = call("SignRawTx", pw("pass-k").put("serializStr", "0a0b0c"))
        // The signed body is exactly the bytes of serializStr.
        assertEquals("0a0b0c", Hex.toHexString(verifiedBody(raw.getString("signHex"), publicKey)))
        // no password given and none kept for the account
        assertEquals("4010", call("SignRawTx", JSONObject().put("serializStr", "0a0b0c")).getString("code"))

        // two destinations: this wallet and another freshly made one (making words stores nothing)
        val other = call("notifyAppCreateNewAccount", pw("x")).getString("address")
        val dest = { addr: String, amount: String -> JSONObject().put("destAddr", addr).put("amount", amount).put("coinSymbol", "WICC") }
        val transfer = pw("pass-k").put("fee", "10000").put("feeSymbol", "WICC").put("height", 100).put("regId", "0-1").put("memo", "m")
            .put("destArr", JSONArray().put(dest(imported.getString("address"), "5")).put(dest(other, "7")))
        // The body carries each destination address as ASCII.
        val transferBody = Hex.toHexString(verifiedBody(call("getUCoinTransferSignHex", transfer).getString("signHex"), publicKey))
        assertTrue(transferBody.contains(imported.getString("address").hexOf()) && transferBody.contains(other.hexOf()))
        // A third destination uses other's address with its last character changed, and the
        // handler answers errorMsg 4030.
        transfer.getJSONArray("destArr").put(dest(other.dropLast(1) + (if (other.endsWith("1")) "2" else "1"), "1"))
        assertEquals("4030", call("getUCoinTransferSignHex", transfer).getString("errorMsg"))

        val uContract = pw("pass-k").put("height", 100).put("regId", "7-1").put("userId", "0-1").put("contract", "f001")
            .put("amount", "3").put("fee", "10000").put("feeSymbol", "WICC").put("coinSymbol", "WUSD")
        // The regid 7-1 appears as ASCII in the signed body.
        assertTrue(Hex.toHexString(verifiedBody(call("getUCoinContractSignHex", uContract).getString("signHex"), publicKey))
            .contains("7-1".hexOf()))
        // a fee that is not a whole number of the smallest unit, and a missing amount, fail the signing
        assertEquals("4020", call("getUCoinContractSignHex", uContract.put("fee", "0.001")).getString("code"))
        // getUCoinContractSignHex refuses a fee of 0.001, but getContractSignHex takes the fee in
        // whole coins and accepts it.
        val contract = pw("pass-k").put("height", 100).put("regId", "0-1").put("appid", "8-1").put("contract", "f002")
            .put("amount", "0").put("fee", "0.001")
        val contractBody = verifiedBody(call("getContractSignHex", contract).getString("signHex"), publicKey)
        // the fee in whole coins goes into the transaction in the smallest unit
        assertTrue(Hex.toHexString(contractBody).contains("00000000000186a0"))
        // A copy without amount, so contract keeps its fields for the next call.
        assertEquals("4020", call("getContractSignHex", JSONObject(contract.toString()).apply { remove("amount") }).getString("code"))
        // put changes contract in place, which is fine since this is its last use.
        assertEquals("4010", call("getContractSignHex", contract.put("password", "wrong")).getString("code"))
    }
}
