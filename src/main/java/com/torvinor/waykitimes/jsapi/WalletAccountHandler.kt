/*
 * Exposes the wallet calls in WalletBridge to the page's JavaScript bridge, one action name per
 * handler instance. listActions builds an instance for each supported name from this one's
 * context. handler forwards the page's data and reply callback to the matching WalletBridge
 * method. An exception thrown during that call becomes an error reply that carries the exception
 * message.
 */
package com.torvinor.waykitimes.jsapi

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.bean.DappBean
import com.torvinor.waykitimes.constant.CodeStatus
import java.util.ArrayList

class WalletAccountHandler(var context: Context?, var actionName: String) : BridgeHandler {

    /**
     * Each entry is a new instance bound to one name and the shared context. Unlike
     * WalletPluginHandler, none of these actions check for a stored wallet address first.
     */
    fun listActions(): ArrayList<WalletAccountHandler> {
        val actions = ArrayList<WalletAccountHandler>()
        actions.add(WalletAccountHandler(context, "notifyAppCreateNewAccount"))
        actions.add(WalletAccountHandler(context, "notifyAppSaveWallet"))
        actions.add(WalletAccountHandler(context, "getMnemonics"))
        actions.add(WalletAccountHandler(context, "getPrivateKey"))
        actions.add(WalletAccountHandler(context, "notifyAppCheckMnemonics"))
        actions.add(WalletAccountHandler(context, "notifyAppCheckPrivateKey"))
        actions.add(WalletAccountHandler(context, "notifyAppRevisePassword"))
        actions.add(WalletAccountHandler(context, "deleteWallet"))
        actions.add(WalletAccountHandler(context, "getPrivateKeyLoginMsg"))
        actions.add(WalletAccountHandler(context, "getMhash"))
        actions.add(WalletAccountHandler(context, "getUCoinTransferSignHex"))
        actions.add(WalletAccountHandler(context, "getUCoinContractSignHex"))
        actions.add(WalletAccountHandler(context, "getContractSignHex"))
        actions.add(WalletAccountHandler(context, "SignRawTx"))
        actions.add(WalletAccountHandler(context, "getPubkey"))
        return actions
    }

    /**
     * Every branch passes data and function straight to WalletBridge, except getMhash, which
     * ignores data. An unmatched actionName returns without calling function.
     */
    override fun handler(data: String, function: CallBackFunction) {
        try {
            when (actionName) {
                "getMnemonics" -> WalletBridge.exportMnemonic(data, function)
                "getPrivateKey" -> WalletBridge.exportPrivateKey(data, function)
                "notifyAppCheckMnemonics" -> WalletBridge.checkMnemonics(data, function)
                "notifyAppCheckPrivateKey" -> WalletBridge.importPrivateKey(data, function)
                "notifyAppSaveWallet" -> WalletBridge.saveWallet(data, function)
                "notifyAppRevisePassword" -> WalletBridge.changePassword(data, function)
                "notifyAppCreateNewAccount" -> WalletBridge.generateMnemonic(data, function)
                "deleteWallet" -> WalletBridge.deleteWallet(data, function)
                "getUCoinContractSignHex" -> WalletBridge.signUCoinContractHex(data, function)
                "getUCoinTransferSignHex" -> WalletBridge.signUCoinTransferHex(data, function)
                "SignRawTx" -> WalletBridge.signTransaction(data, function)
                "getMhash" -> WalletBridge.getMHash(function)
                "getPrivateKeyLoginMsg" -> WalletBridge.signMessage(data, function)
                "getContractSignHex" -> WalletBridge.callContract(data, function)
                "getPubkey" -> WalletBridge.getPublicKey(data, function)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // e.message can be null, and toString on a null String yields the text "null". In that
            // case the page receives EXCEPTION_ERROR with the message "null".
            function.onCallBack(Gson().toJson(DappBean(CodeStatus.EXCEPTION_ERROR, e.message.toString(), "")))
        }
    }
}
