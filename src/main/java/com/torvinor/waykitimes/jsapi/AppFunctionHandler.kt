/*
 * Routes app-level requests from a web page's JavaScript bridge to native helpers, one action name
 * per handler instance. listActions builds a separate AppFunctionHandler for each supported name,
 * all sharing this instance's context. handler then branches on the stored actionName and calls
 * JsApiHandler or DappBridge with the page's data string and reply callback. Any exception thrown
 * during that dispatch is answered with a generic failure reply.
 */
package com.torvinor.waykitimes.jsapi

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.BaseBean
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.WaykiBaseDialog
import com.torvinor.waykitimes.util.PermissionHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.ArrayList

/**
 * context is nullable, but almost every branch dereferences it with !!, so a null context only
 * shows up as the failure reply from the catch block. actionName fixes the single branch this
 * instance will ever run.
 */
class AppFunctionHandler(var context: Context?, var actionName: String) : BridgeHandler {
    var fragment: Fragment? = null

    /**
     * Builds new instances rather than returning this, so each one carries its own action name
     * while reusing the same context. An instance built with any name can produce the full list.
     */
    fun listActions(): ArrayList<AppFunctionHandler> {
        val actions = ArrayList<AppFunctionHandler>()
        actions.add(AppFunctionHandler(context, "notifyAppShare"))
        actions.add(AppFunctionHandler(context, "notifyAppSelectImagesOrPhotograph"))
        actions.add(AppFunctionHandler(context, "notifyAppjumpThirdUrl"))
        actions.add(AppFunctionHandler(context, "notifyAppOpenPDF"))
        actions.add(AppFunctionHandler(context, "getAddress"))
        actions.add(AppFunctionHandler(context, "getAppChannelNo"))
        actions.add(AppFunctionHandler(context, "getAppVersion"))
        actions.add(AppFunctionHandler(context, "notifyAppScan"))
        actions.add(AppFunctionHandler(context, "getUUID"))
        actions.add(AppFunctionHandler(context, "getStatusBarHeight"))
        actions.add(AppFunctionHandler(context, "changeStatusTextColor"))
        actions.add(AppFunctionHandler(context, "getRegId"))
        actions.add(AppFunctionHandler(context, "notifyAppSaveRegId"))
        actions.add(AppFunctionHandler(context, "actionBack"))
        actions.add(AppFunctionHandler(context, "jumpToApplication"))
        actions.add(AppFunctionHandler(context, "changeLanguage"))
        actions.add(AppFunctionHandler(context, "notifyAppUpdate"))
        actions.add(AppFunctionHandler(context, "notifyAppOpenUrl"))
        actions.add(AppFunctionHandler(context, "notifyAppjumpThirdUrl"))
        actions.add(AppFunctionHandler(context, "getLanguage"))
        actions.add(AppFunctionHandler(context, "lightningExchange"))
        actions.add(AppFunctionHandler(context, "remenberPassword"))
        actions.add(AppFunctionHandler(context, "isNeedInputPwd"))
        actions.add(AppFunctionHandler(context, "notifyAppShowSystemMaintenance"))
        actions.add(AppFunctionHandler(context, "notifyAppPushSynthsTradingPage"))
        return actions
    }

    /**
     * data is the raw string from the page, and function is the only way to answer it. A name not
     * matched below falls through with no reply. The notifyAppShare and actionBack branches never
     * pass function on, so for those this method sends nothing unless an exception occurs.
     */
    override fun handler(data: String, function: CallBackFunction) {
        try {
            when (actionName) {
                "changeLanguage" -> JsApiHandler.changeLanguage(context!!, data, function)
                "notifyAppSaveRegId" -> JsApiHandler.saveRegId(data, function)
                "notifyAppShare" -> JsApiHandler.shareContent(context!!, data)
                "notifyAppjumpThirdUrl" -> JsApiHandler.openPopWebView(context!!, data, function)
                "notifyAppScan" -> {
                    // A null or non-Activity context makes this cast throw before any prompt
                    // appears, and the catch then sends the failure reply.
                    val activity = context as Activity
                    val rxPermissions = RxPermissions(activity)
                    // When several permissions are requested, RxPermissions emits a single true
                    // only if all of them are granted, so refusing any one of the three leads to
                    // the else branch. The callback runs once the user has answered, after handler
                    // has returned, which is outside the try below.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
                        if (granted!!) {
                            // Passes "1" as the last argument, while WalletPluginHandler calls the
                            // same method with "2" for its own notifyAppScan.
                            JsApiHandler.scanQrCode(context, function, "1")
                        } else {
                            // On refusal nothing is sent through function; the user only sees this
                            // dialog, and confirming it calls PermissionHelper.openAppSettings.
                            val dialog = WaykiBaseDialog(context!!)
                            dialog.withMessage(R.string.camer_permisstion)
                            dialog.addOnConfirmListener(object : WaykiBaseDialog.onComfirmListener {
                                override fun onConfirm(dialog: WaykiBaseDialog) {
                                    PermissionHelper(context).openAppSettings()
                                }
                            })
                            dialog.show()
                        }
                    }
                }
                "getStatusBarHeight" -> JsApiHandler.getStatusBarHeight(context!!, function)
                "jumpToApplication" -> JsApiHandler.openWebView(context!!, data, function)
                "notifyAppOpenPDF" -> JsApiHandler.openUrl(context!!, data, function)
                "notifyAppOpenUrl" -> JsApiHandler.openLink(context!!, data, function)
                "getAddress" -> JsApiHandler.getWalletAddress(function)
                "getUUID" -> JsApiHandler.getUuid(context!!, function)
                "lightningExchange" -> JsApiHandler.showLightExchangeDialog(context!!, data, function)
                "getLanguage" -> DappBridge.getLanguage(context!!, function)
                "getAppChannelNo" -> JsApiHandler.getChannelInfo(function)
                "changeStatusTextColor" -> JsApiHandler.setStatusBarStyle(context!!, data, function)
                "remenberPassword" -> JsApiHandler.savePassword(context!!, data, function)
                "getAppVersion" -> JsApiHandler.getAppVersion(context!!, function)
                "isNeedInputPwd" -> JsApiHandler.checkPwdNotice(context!!, data, function)
                "notifyAppPushSynthsTradingPage" -> JsApiHandler.openWaykixTradingPage(context!!, data, function)
                "notifyAppUpdate" -> JsApiHandler.checkUpgrade(context!!, function)
                "notifyAppShowSystemMaintenance" -> JsApiHandler.postUpgradeEvent(context!!, data, function)
                "actionBack" -> JsApiHandler.clearWebViewCache(context!!)
                "getRegId" -> JsApiHandler.getRegId(context!!, function)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The reply carries CodeStatus.failure() and an empty message, so the page cannot tell
            // which error occurred; the stack trace is only printed.
            function.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
        }
    }
}
