package com.torvinor.waykitimes.jsapi

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import java.util.ArrayList

class WalletAccountHandler(var context: Context?, var actionName: String) : BridgeHandler {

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

    override fun handler(data: String, function: CallBackFunction) {
        try {
            when (actionName) {
                "getMnemonics" -> WalletBridge.getMnemonics(data, function)
                "getPrivateKey" -> WalletBridge.getPrivateKey(data, function)
                "notifyAppCheckMnemonics" -> WalletBridge.checkMnemonics(data, function)
                "notifyAppCheckPrivateKey" -> WalletBridge.checkPrivateKey(data, function)
                "notifyAppSaveWallet" -> WalletBridge.saveWallet(data, function)
                "notifyAppRevisePassword" -> WalletBridge.revisePassword(data, function)
                "notifyAppCreateNewAccount" -> WalletBridge.createNewAccount(data, function)
                "deleteWallet" -> WalletBridge.deleteWallet(data, function)
                "getUCoinContractSignHex" -> WalletBridge.signUCoinContractHex(data, function)
                "getUCoinTransferSignHex" -> WalletBridge.signUCoinTransferHex(data, function)
                "SignRawTx" -> WalletBridge.signRawTx(data, function)
                "getMhash" -> WalletBridge.getMhash(function)
                "getPrivateKeyLoginMsg" -> WalletBridge.getPrivateKeyLoginMsg(data, function)
                "getContractSignHex" -> WalletBridge.getContractSignHex(data, function)
                "getPubkey" -> WalletBridge.getPubkey(data, function)
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
