/*
 * Asks for camera and storage permissions, then opens the QR scanner or, if they are refused, a
 * dialog that leads to app settings. A successful scan is parsed into an address, an amount and a
 * symbol and turned into a transfer page URL. The URL is opened in WebActivity directly, or sent
 * by broadcast when WebActivity is already running. A result that does not contain waykichain is
 * used whole as the address, with amount 0 and an empty symbol.
 */
package com.torvinor.waykitimes.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.tbruyelle.rxpermissions2.RxPermissions
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.dialog.WaykiBaseDialog
import com.torvinor.waykitimes.qrcode.QrConfig
import com.torvinor.waykitimes.qrcode.QrManager
import io.reactivex.functions.Consumer
import java.math.BigDecimal

object QrScanHelper {

    fun  startQrScan(activity: Activity){
        // request emits one combined result that is true only when all three permissions are
        // granted.
        RxPermissions(activity)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(ScanPermissionListener(activity))
    }

    private class ScanPermissionListener internal constructor(private val activity: Activity) : Consumer<Boolean> {

        override fun accept(granted: Boolean?) {
            if (granted!!) {
                QrManager.getInstance().init(QrConfig.Builder()
                        .setDesText("")
                        .setShowDes(true)
                        .setShowLight(true)
                        .setShowTitle(true)
                        .setShowAlbum(true)
                        .setCornerColor(activity.resources.getColor(R.color.common_color))
                        .setLineColor(activity.resources.getColor(R.color.common_color))
                        .setLineSpeed(3000)
                        .setScanType(1)
                        .setScanViewType(1)
                        .setCustombarcodeformat(13)
                        .setPlaySound(true)
                        .setDingPath(R.raw.qrcode)
                        .setIsOnlyCenter(true)
                        .setTitleText(activity.getString(R.string.scan_qrcode))
                        .setTitleBackgroudColor(activity.resources.getColor(R.color.transparent))
                        .setTitleTextColor(Color.WHITE)
                        .create())
                        .startScan(activity, ScanResultHandler())
            } else {
                // Any refusal, including a partial one, shows this dialog; confirming dismisses it
                // before opening the app settings.
                val dialog = WaykiBaseDialog(activity).withMessage(R.string.camer_permisstion)
                dialog.addOnConfirmListener(object : WaykiBaseDialog.onComfirmListener {
                    override fun onConfirm(dia: WaykiBaseDialog) {
                        dia.dismiss()
                        PermissionHelper(activity).openAppSettings()
                    }
                })
                dialog.show()
            }

        }


        /**
         * Holds no fields; everything it uses comes from the result and activity arguments.
         */
        private class ScanResultHandler : QrManager.OnScanResultCallback {

            override fun onScanSuccess(result: String?, activity: Activity) {
                if (null != result) {
                    // The activity is finished first and still serves below as the context for the
                    // intent and the broadcast.
                    activity.finish()
                    com.orhanobut.logger.Logger.d("assetfragment" + result)
                    //比特币协议
                    var address: String = result
                    //币种数量
                    var value = "0"
                    //精度
                    var decimal = "0"

                    //币种类型
                    var symbol= ""

                    if (result.contains("waykichain")){
                        // Example: waykichain:Wabc?value=150000000&decimal=8&symbol=ABC gives
                        // address Wabc, value 150000000, decimal 8 and symbol ABC; with no colon
                        // before the ?, the address is empty.
                        val params = result.split("?")
                        val addressStrs = params[0].split(":")
                        if (addressStrs.size > 1) {
                            address = addressStrs[1]
                        } else {
                            address = ""
                        }
                        if (params.size > 1) {
                            for (param in params[1].split("&")) {
                                // Keys are matched with contains on the whole pair, and the first
                                // branch wins. A pair without = gives an empty value.
                                if (param.contains("decimal")) {
                                    decimal = param.split("=").getOrElse(1) { "" }
                                } else if (param.contains("value")) {
                                    value = param.split("=").getOrElse(1) { "" }
                                }else if (param.contains("symbol")) {
                                    symbol = param.split("=").getOrElse(1) { "" }
                                }
                            }
                        }
                    }
                    // The amount is value divided by 10^decimal: value 150000000 and decimal 8
                    // give 1.5. A non-numeric value or decimal, or one that gives no exact
                    // quotient, leaves the amount 0 for the user to fill in.
                    val realDecimal = try {
                        BigDecimal(value).divide(BigDecimal(Math.pow(10.0, decimal.toDouble()).toString()))
                    } catch (e: NumberFormatException) {
                        BigDecimal.ZERO
                    } catch (e: ArithmeticException) {
                        BigDecimal.ZERO
                    }

                    //WebActivity已存在时通过广播通知其跳转
                    val intent = Intent(activity, WebActivity::class.java)
                    // Both branches build the same URL, with each part passed through Uri.encode,
                    // so an & or # in the address or symbol stays inside its own parameter.
                    if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
                        val url = "https://m.wallet.example/#/wallet/transfer?address=" + Uri.encode(address) + "&amount=" + Uri.encode(realDecimal.toPlainString()) + "&symbol=" + Uri.encode(symbol)
                        intent.putExtra("url_key", url)
                    } else {
                        val mIntent = Intent()
                        mIntent.action = "com.torvinor.waykitimes.JUMPURL"
                        // setPackage limits delivery to receivers in this app's own package.
                        mIntent.setPackage(activity.packageName)
                        val url = "https://m.wallet.example/#/wallet/transfer?address=" + Uri.encode(address) + "&amount=" + Uri.encode(realDecimal.toPlainString()) + "&symbol=" + Uri.encode(symbol)
                        mIntent.putExtra("url_key", url)
                        activity.sendBroadcast(mIntent)

                    }
                    // Runs on both paths, so when the URL went by broadcast, this intent opens
                    // WebActivity without url_key.
                    activity.startActivity(intent)
                }

            }
        }
    }

}
