/*
 * Exposes DApp-facing wallet operations to the page's JavaScript bridge, but only once a wallet
 * address has been stored. handler first reads WALLET_ADDRESS from SharedPrefUtils and, if it is
 * empty, answers with a WALLET_NOT_EXIT error. Otherwise it dispatches on the instance's
 * actionName to DappBridge, WalletBridge or JsApiHandler. listActions supplies one instance per
 * supported name, all sharing this context. SignRawTx and the getUCoin signing names reach the
 * same WalletBridge methods as in WalletAccountHandler; the only difference is this wallet check.
 */
package com.torvinor.waykitimes.jsapi

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.bean.DappBean
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StringUtils
import com.torvinor.waykitimes.util.ActivityUtils
import java.util.ArrayList

class WalletPluginHandler(var context: Context?, var actionName: String) : BridgeHandler {

    /**
     * The 21 names here match the when branches in handler one to one, so adding an action means
     * adding it in both places.
     */
    fun listActions(): ArrayList<WalletPluginHandler> {
        val actions = ArrayList<WalletPluginHandler>()
        actions.add(WalletPluginHandler(context, "getAddressInfo"))
        actions.add(WalletPluginHandler(context, "walletPluginContractIssue"))
        actions.add(WalletPluginHandler(context, "walletPluginUCoinTransfer"))
        actions.add(WalletPluginHandler(context, "walletPluginUContractInvoke"))
        actions.add(WalletPluginHandler(context, "walletPluginAssetIssue"))
        actions.add(WalletPluginHandler(context, "walletPluginAssetUpdate"))
        actions.add(WalletPluginHandler(context, "walletPluginCdpStake"))
        actions.add(WalletPluginHandler(context, "walletPluginCdpRedeem"))
        actions.add(WalletPluginHandler(context, "walletPluginCdpLiquidate"))
        actions.add(WalletPluginHandler(context, "walletPluginDexLimit"))
        actions.add(WalletPluginHandler(context, "walletPluginDexMarket"))
        actions.add(WalletPluginHandler(context, "walletPluginDexCancelOrder"))
        actions.add(WalletPluginHandler(context, "signMessage"))
        actions.add(WalletPluginHandler(context, "getIdentity"))
        actions.add(WalletPluginHandler(context, "identityautherror"))
        actions.add(WalletPluginHandler(context, "getLanguage"))
        actions.add(WalletPluginHandler(context, "walletPluginContractInvoke"))
        actions.add(WalletPluginHandler(context, "getUCoinTransferSignHex"))
        actions.add(WalletPluginHandler(context, "getUCoinContractSignHex"))
        actions.add(WalletPluginHandler(context, "notifyAppScan"))
        actions.add(WalletPluginHandler(context, "SignRawTx"))
        return actions
    }

    override fun handler(data: String, function: CallBackFunction) {
        // A missing key yields the default, which fails the emptiness check just as a stored empty
        // value does. The as String cast requires the stored value to be a String. This read and
        // the check below sit outside the try, so a failure here never reaches the catch.
        val walletAddress = SharedPrefUtils.get(context, "WALLET_ADDRESS", "") as String
        // without a stored wallet every plugin action answers with an error
        if (StringUtils.isEmpty(walletAddress)) {
            // The message comes from ActivityUtils.getStringError for the same code. This path
            // returns before any branch runs, even for getLanguage or notifyAppScan.
            val resultData = Gson().toJson(DappBean(CodeStatus.WALLET_NOT_EXIT,
                    ActivityUtils.getStringError(context, CodeStatus.WALLET_NOT_EXIT), ""))
            function.onCallBack(resultData)
            return
        }
        try {
            when (actionName) {
                "getAddressInfo" -> DappBridge.getWalletAddress(context!!, function)
                "walletPluginDexMarket" -> DappBridge.sendDexTxGenerate(context!!, data, function)
                "walletPluginCdpLiquidate" -> DappBridge.sendCdpLiquidate(context!!, data, function)
                "walletPluginAssetIssue" -> DappBridge.sendAssetIssue(context!!, data, function)
                "walletPluginUCoinTransfer" -> DappBridge.sendUCoinTransfer(context!!, data, function)
                "walletPluginDexCancelOrder" -> DappBridge.sendDexCancel(context!!, data, function)
                "walletPluginContractIssue" -> DappBridge.sendContractDeploy(context!!, data, function)
                "SignRawTx" -> {
                        WalletBridge.signTransaction(data, function)
                }
                "walletPluginContractInvoke" -> DappBridge.sendContractInvoke(context!!, data, function)
                "walletPluginAssetUpdate" -> DappBridge.sendAssetUpdate(context!!, data, function)
                "notifyAppScan" -> JsApiHandler.scanQrCode(context, function, "2")
                "walletPluginCdpRedeem" -> DappBridge.sendCdpRedeem(context!!, data, function)
                "signMessage" -> DappBridge.sendSignMessage(context!!, data, function)
                "walletPluginDexLimit" -> DappBridge.sendDexTxGenerate(context!!, data, function)
                "getLanguage" -> DappBridge.getLanguage(context!!, function)
                "walletPluginUContractInvoke" -> DappBridge.sendUCoinContractInvoke(context!!, data, function)
                "getUCoinContractSignHex" -> WalletBridge.signUCoinContractHex(data, function)
                "getUCoinTransferSignHex" -> WalletBridge.signUCoinTransferHex(data, function)
                "identityautherror" -> DappBridge.showIdentityAuthError(context!!, function)
                "walletPluginCdpStake" -> DappBridge.sendCdpStake(context!!, data, function)
                "getIdentity" -> DappBridge.requestIdentity(context!!, data, function)
            }
        } catch (e: Exception) {
            // Unlike AppFunctionHandler, this catch prints no stack trace. The exception message,
            // or "null" when there is none, is the only record of the error.
            val resultData = Gson().toJson(DappBean(CodeStatus.EXCEPTION_ERROR, e.message.toString(), ""))
            function.onCallBack(resultData)
        }
    }
}
