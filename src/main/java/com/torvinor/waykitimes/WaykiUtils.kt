/*
 * Holds the app's shared top-level helpers: an update dialog, reading and decrypting the stored
 * wallet secret, EventBus registration, styled toasts, unit conversion, number and time-zone
 * formatting, and RxJava subscription wrappers for network calls. Wallet secrets go from
 * SharedPrefUtils through an MD5 hex of the user's password into AesCipher, and every secret
 * helper checks the "WALLET_WORDS" entry before "WALLET_PRIVATE_KEY". The subscribe* extensions
 * all compose the same IO transformer, then turn a BaseModel's code, or a Throwable, into
 * view-state calls and toasts. Codes that are not a success are translated through
 * getErrorMessage, which reads a raw JSON table keyed by language. Almost everything here reads
 * WaykiApp.instance or LibApplication.mContext, so none of it can run before the application
 * object exists.
 */
@file:JvmName("WaykiUtils")

package com.torvinor.waykitimes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.base.LibApplication
import com.torvinor.waykitimes.bean.PwdNoticeBean
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.AppUpdateDialog
import com.torvinor.waykitimes.hash.AesCipher
import com.torvinor.waykitimes.hash.Md5Utils
import com.torvinor.waykitimes.http.model.BaseModel
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IStatueView
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.IView
import com.torvinor.waykitimes.rx.SchedulerTransformers
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.LoadingMessageDialog
import com.torvinor.waykitimes.util.NetworkUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StringUtils

import org.greenrobot.eventbus.EventBus

import java.io.IOException
import java.math.BigDecimal
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.NumberFormat
import java.util.HashMap
import java.util.Random
import java.util.TimeZone

import ixdarix.Ixdarix

/**
 * 更新apk
 */
fun showUpdateDialog(mContext: Context, upGradeModel: CheckUpdateModel) {
    val appUpdateDialog = AppUpdateDialog(mContext, upGradeModel)
    // With cancelation off, the dialog stays up until one of the two listeners below acts; only
    // the cancel listener dismisses it.
    appUpdateDialog.setCancelable(false)
    appUpdateDialog.addOnCancelListener(object : AppUpdateDialog.onCancelListener {
        override fun onCancel(dialog: AppUpdateDialog) {
            dialog.dismiss()
        }
    })
    appUpdateDialog.addOnConfirmListener(object : AppUpdateDialog.onComfirmListener {
        override fun onConfirm(dialog: AppUpdateDialog) {
            // 直接下载安装
            var url = upGradeModel.data.releasePackageUrl
            // Confirm starts the download from the package URL in the model straight away, and
            // this listener does not dismiss the dialog itself.
            dialog.downloadApk(url, mContext, true)
        }
    })
    appUpdateDialog.show()
}


/**
 * 获取私钥
 */
fun decryptPrivateKey(psw: String): String? {
    //AES解密私钥
    val md5password: String = Md5Utils.md5Hex(psw)
    // An empty string is the default when nothing is stored, and the cast throws if the stored
    // value is not a String.
    val priKey = SharedPrefUtils.get(WaykiApp.instance.applicationContext, "WALLET_PRIVATE_KEY", "") as String
    // The AES key is the MD5 hex of the password, so the same password always gives the same key;
    // verifyPassword treats a null result from this decrypt as a wrong password.
    val priKeyDecrypt = AesCipher.decrypt(md5password, priKey)
    return priKeyDecrypt
}


/**
 * Posts obj only when obj itself is currently registered as a subscriber on the default bus, and
 * drops it silently otherwise.
 */
fun postEventIfRegistered(obj: Any) {
    // 检查是否已注册
    if (EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().post(obj)
    }
}

/**
 * The guard lets this be called repeatedly, for example from every onStart, because EventBus
 * throws when the same subscriber is registered twice.
 */
fun registerEventBus(subscriber: Any): Unit {
    // 检查是否已注册
    if (!EventBus.getDefault().isRegistered(subscriber)) {
        EventBus.getDefault().register(subscriber)
    }
}

/**
 * 注销EventBus
 */
fun unregisterEventBus(subscriber: Any) {
    // Unlike registerEventBus, this runs without an isRegistered check.
    EventBus.getDefault().unregister(subscriber)
}

/**
 * 是否创建过钱包
 */
fun openCreateWallet(context: Context) {
    // A blank stored address means no wallet exists yet, and it is the only case that acts; when
    // an address is stored, the function does nothing.
    val addressStr = SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString()
    if (addressStr.isNullOrBlank()) {
        val mIntent = Intent(context, WebActivity::class.java)
        // If WebActivity is already running, the create-wallet URL goes out in a broadcast with
        // the JUMPURL action instead of as an intent extra.
        if (ActivityUtils.isActivityRunning(WebActivity::class.java)) {
            var intent = Intent()
            intent.action = "com.torvinor.waykitimes.JUMPURL"
            intent.putExtra("url_key", "https://m.wallet-h5.example/#/login/createWallet")
            context.sendBroadcast(intent)
        } else {
            mIntent.putExtra("url_key", "https://m.wallet-h5.example/#/login/createWallet")
        }
        // startActivity runs in both branches, and in the broadcast branch mIntent carries no
        // url_key extra.
        context.startActivity(mIntent)
    }
}

/**
 * 获取密码输入状态
 */
fun getPasswordNotice(): PwdNoticeBean {
    // Result pairs: "REPWD" is "1" and a password is saved for the current address gives
    // ("0","1"); "REPWD" is "1" and none is saved gives ("1","1"); any other flag value gives
    // ("1","0"), so the second field mirrors the flag.
    val pwdNot = SharedPrefUtils.get(LibApplication.mContext, "REPWD", "").toString()
    if ("1" == pwdNot) {
        var password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
        if (password != null) {
            return PwdNoticeBean("0", "1")
        } else {
            return PwdNoticeBean("1", "1")
        }
    } else {
        return PwdNoticeBean("1", "0")
    }
}


/**
 * toast
 *
 * @param msg
 */
fun showToast(msg: String) {
    // Builds its own TextView instead of the stock toast layout: toast_bg background, 14dp
    // horizontal and 12dp vertical padding, white centred text.
    val toast = Toast(WaykiApp.instance)
    toast.duration = Toast.LENGTH_SHORT

    val view = TextView(WaykiApp.instance)
    view.setBackgroundResource(R.drawable.toast_bg)
    view.setPadding(ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F), ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F))
    view.gravity = Gravity.CENTER
    view.text = msg
    view.setTextColor(Color.parseColor("#ffffff"))

    toast.view = view
    // Centring on the screen is what sets this apart from showMessageToast, which leaves the toast
    // at its default position.
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * toast
 *
 * @param msg
 */
fun showMessageToast(msg: String) {
    // Same styling as showToast but with no setGravity call, so the toast appears at the default
    // position; the subscribe wrappers use it for messages that come from the server.
    val toast = Toast(WaykiApp.instance)
    toast.duration = Toast.LENGTH_SHORT

    val view = TextView(WaykiApp.instance)
    view.setBackgroundResource(R.drawable.toast_bg)
    view.setPadding(ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F), ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F))
    view.gravity = Gravity.CENTER
    view.text = msg
    view.setTextColor(Color.parseColor("#ffffff"))
    toast.view = view
    toast.show()
}

/**
 * toast resId
 *
 * @param msgId
 */
fun showToastRes(@StringRes msgId: Int) {
    // Resolves the string resource through the application's resources, so the text follows the
    // app-level configuration, not an Activity's.
    val toast = Toast(WaykiApp.instance)
    toast.duration = Toast.LENGTH_SHORT

    val view = TextView(WaykiApp.instance)
    view.setBackgroundResource(R.drawable.toast_bg)
    view.setPadding(ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F), ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F))
    view.gravity = Gravity.CENTER
    view.text = WaykiApp.instance.resources.getString(msgId)
    view.setTextColor(Color.parseColor("#ffffff"))
    toast.view = view
    toast.show()
}

/**
 * 居中显示
 *
 * @param msgId
 */
fun showToastResCentered(@StringRes msgId: Int) {
    // Resource-based counterpart of showToast; setting the gravity before the view is attached
    // makes no difference to the result.
    val toast = Toast(WaykiApp.instance)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT

    val view = TextView(WaykiApp.instance)
    view.setBackgroundResource(R.drawable.toast_bg)
    view.setPadding(ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F), ActivityUtils.dpToPx(14F), ActivityUtils.dpToPx(12F))
    view.gravity = Gravity.CENTER
    view.text = WaykiApp.instance.resources.getString(msgId)
    view.setTextColor(Color.parseColor("#ffffff"))
    toast.view = view
    toast.show()
}

/**
 * dp2px
 *
 * @param dpValue
 * @return
 */
fun View.dp2px(dpValue: Float): Float {
    // No rounding is done, for example 14dp at density 2.0 gives 28.0f; px2dp below is the exact
    // inverse.
    val scale = this.resources.displayMetrics.density
    return (dpValue * scale)
}

/**
 * px2dp
 *
 * @return
 */
fun View.px2dp(pxValue: Float): Float {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale)
}

/**
 * sp2px
 *
 * @return
 */
fun Context.sp2px(spValue: Float): Float {
    val fontScale = this.resources.displayMetrics.scaledDensity
    // The +0.5f is kept in the Float result, so 14sp at scaledDensity 2.0 returns 28.5f, not 28f;
    // a caller that truncates to Int gets a rounded pixel count.
    return (spValue * fontScale + 0.5f)
}

/**
 * 格式化数字，最多保留8位小数，不分组
 */
fun formatNumber(d: Double): String {
    // The instance follows the default locale, so the decimal separator may be a comma; for
    // example 1234567.123456789 formats as 1234567.12345679, and 1.50 as 1.5, because trailing
    // zeros are dropped.
    val nf = NumberFormat.getInstance()
    nf.maximumFractionDigits = 8
    nf.isGroupingUsed = false
    return nf.format(d)
}

//获取私钥数据
fun getPrivateKeyByPassword(psw: String): String? {
    // A stored mnemonic wins: the key is then derived from the decrypted words through Ixdarix,
    // and the stored encrypted key is decrypted only when no words exist.
    val words = SharedPrefUtils.get(WaykiApp.instance.applicationContext, "WALLET_WORDS", "")!!.toString()
    try {
        var privateKey: String?
        if (!StringUtils.isEmpty(words)) {
            privateKey = Ixdarix.getPrivateKeyFromMnemonic(decryptMnemonic(psw), 1)
        } else {
            privateKey = decryptPrivateKey(psw)
        }
        return privateKey
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * 取出TextView中去掉首尾空白的字符串
 */
fun TextView.getTrimmedText(): String = text.toString().trim()

fun TextView.copyToClipboard(context: Context, content: String) {
    // The content is trimmed before copying; the success toast appears only after setPrimaryClip
    // returns, and any exception is swallowed, so on failure nothing is shown.
    try {
        //获取剪贴板管理器
        val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", content.trim());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        var copied = context.resources.getString(R.string.wallet_contract_copy_success)
        showToast(copied)
    } catch (e: Exception) {
    }
}

//解密助记词
fun decryptMnemonic(psw: String): String? {
    //AES解密助记词
    val md5password: String = Md5Utils.md5Hex(psw)
    // Same scheme as decryptPrivateKey, applied to the stored mnemonic; an empty string comes back
    // when nothing is stored.
    val secretWord = SharedPrefUtils.get(WaykiApp.instance.applicationContext, "WALLET_WORDS", "") as String
    val wordsDecrypt = AesCipher.decrypt(md5password, secretWord)
    return wordsDecrypt
}

fun Double.toIntegerString(): String {
    // BigDecimal keeps the double's exact value and toBigInteger truncates toward zero: 2.9 gives
    // "2", -2.9 gives "-2", and 1e20 gives "100000000000000000000" with no exponent; NaN and
    // infinity throw NumberFormatException.
    val bd = BigDecimal(this)
    return bd.toBigInteger().toString()
}

/**
 * 当前时区偏移量
 */
fun currentTimeZoneOffset(): String {
    var current: TimeZone? = TimeZone.getDefault()
    // rawOffset leaves out daylight saving, so a zone at +05:30 yields "GMT+05:30" all year round.
    return formatGmtOffset(true, true, current?.rawOffset!!)
}

/**
 * 时间戳加随机数
 */
fun addRandomOffset(timestamp: Long): Long {
    // Adds between 0 and 99 inclusive, using a new Random on each call.
    return timestamp + Random().nextInt(100);
}

/**
 * Left-pads to width: value 5 with width 2 appends "05"; a value already as long as width, or
 * longer, is appended unchanged.
 */
fun appendZeroPadded(builder: StringBuilder, width: Int, value: Int) {
    (value.toString().length until width).forEach { builder.append('0') }
    builder.append(value)
}

/**
 * Offsets are truncated to whole minutes toward zero: -19800000 ms gives -330 minutes, and the
 * result is "GMT-05:30"; with both flags false, +19800000 gives "+0530".
 */
fun formatGmtOffset(withGmt: Boolean, withColon: Boolean, offsetMillis: Int): String =
    offsetMillis.div(60000).let { minutes ->
        StringBuilder(9/*init max size to avoid resizing*/).also { b ->
            if (withGmt) b.append("GMT")
            with(b) {
                // The when appends the sign and yields the absolute minute count; zero takes '+',
                // so UTC gives "GMT+00:00".
                when {
                    minutes < 0 -> {
                        append('-'); -minutes
                    }
                    else -> {
                        append('+'); minutes
                    }
                }.also {
                    // Hours come from dividing by 60 and minutes from the remainder: 330 gives
                    // "05" and "30".
                    appendZeroPadded(b, 2, it.div(60));
                    if (withColon) append(':')
                    appendZeroPadded(b, 2, it.rem(60))
                }
            }
        }.toString()
    }


//Observable请求订阅
inline fun <reified T: BaseModel> Observable<T>.subscribeWithDialog(loadingDialog: LoadingMessageDialog? = null,msg:String="", crossinline onSuccess: (T) -> Unit) {
    // Dialog-driven wrapper: the loading message defaults to R.string.requesting, and the dialog
    // is dismissed on a code that is not a success, on error or on completion, but not after a
    // successful onNext.
    compose(SchedulerTransformers.createIoTransformer()).
            subscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {
                    loadingDialog?.showMessage(if(msg.isEmpty()) LibApplication.mContext.getString(R.string.requesting) else msg)
                    if(!NetworkUtils.isNetworkAvailable(LibApplication.mContext)){
                        showToast(LibApplication.mContext.getString(R.string.no_network))
                        // This calls the observer's own onComplete, which only dismisses the
                        // dialog; the subscription is not ended and the upstream request is not
                        // stopped.
                        onComplete()
                    }
                }

                override fun onNext(t: T) {
                    // This wrapper alone accepts three success codes; the other wrappers accept
                    // only CodeStatus.SUCCESS.
                    if ( t.code == CodeStatus.SUCCESS || t.code ==CodeStatus.SUCCESS_ALTERNATIVE || t.code ==CodeStatus.SUCCESS_SECONDARY) {
                        onSuccess.invoke(t)
                    } else {
                        loadingDialog?.dismiss()
                        // Message priority: the localized table entry for the code, then the
                        // server's msg, then the generic request_error, which is left out while
                        // error toasts are muted.
                        var errorMessage = getErrorMessage(t.code.toString())
                        if (errorMessage != null && !errorMessage.isBlank()){
                            showToast(errorMessage)
                        }else if (!t.msg.isNullOrEmpty()) {
                            showToast(t.msg!!)
                        } else if(!WaykiApp.instance.isErrorToastMuted()){
                            showToast(LibApplication.mContext.getString(R.string.request_error))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    loadingDialog?.dismiss()
                    // onError ends the stream, so onComplete never follows it; that is why the
                    // dialog is dismissed here as well.
                    if ( e is java.net.SocketTimeoutException   || e is java.net.ConnectException) {
                        //请检查网络是否良好
                        showToast(LibApplication.mContext.getString(R.string.check_network_error))
                    } else if(e is JsonParseException) {
                        showToast(LibApplication.mContext.getString(R.string.json_error))
                    }else if(!WaykiApp.instance.isErrorToastMuted()) {
                        showToast(LibApplication.mContext.getString(R.string.request_error))
                    }
                }

                override fun onComplete() {
                    loadingDialog?.dismiss()
                }
            }
            )
}

//Observable请求订阅
inline fun <reified T: BaseModel,  P: ITopPresenter> Observable<T>.subscribeWithLoading(iView: IView<P>? = null,
                                                                                 iDisposableView: IDisposableView?= null, loadingMsg: String? = null,crossinline onSuccess: (T) -> Unit) {
    // View-driven wrapper: the Disposable goes to iDisposableView so the view can cancel the
    // request, and loading is shown only for a non-null, non-blank loadingMsg.
    compose(SchedulerTransformers.createIoTransformer()).
        subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                iDisposableView?.addDisposable(d)
                loadingMsg?.let {
                    if(it.isNotBlank()){
                        iView?.showLoading(it)
                    }
                }
                if(!NetworkUtils.isNetworkAvailable(LibApplication.mContext)){
                    showToast(LibApplication.mContext.getString(R.string.no_network))
                    onComplete()
                }
            }

            override fun onNext(t: T) {
                // A code that is not a success leaves the loading indicator up here; it is cleared
                // later in onComplete or onError.
                if ( t.code == CodeStatus.SUCCESS) {
                    onSuccess.invoke(t)
                } else {
                    var errorMessage = getErrorMessage(t.code.toString())
                    if (errorMessage != null && !errorMessage.isBlank()){
                        showToast(errorMessage)
                    }else if (!t.msg.isNullOrEmpty()) {
                       showMessageToast(t.msg!!)
                    } else if(!WaykiApp.instance.isErrorToastMuted()){
                        showToast(LibApplication.mContext.getString(R.string.request_error))
                    }
                }
            }

            override fun onError(e: Throwable) {
                iView?.dismissLoading()
                // Unlike subscribeWithDialog, there is an offline check after the JSON case, so a
                // failure while offline shows no_network instead of the generic message.
                if ( e is java.net.SocketTimeoutException   || e is java.net.ConnectException) {
                    //请检查网络是否良好
                    showToast(LibApplication.mContext.getString(R.string.check_network_error))
                } else if(e is JsonParseException) {
                    showToast(LibApplication.mContext.getString(R.string.json_error))
                } else if(!NetworkUtils.isNetworkAvailable(LibApplication.mContext)) {
                    showToast(LibApplication.mContext.getString(R.string.no_network))
                }else if(!WaykiApp.instance.isErrorToastMuted()) {
                    showToast(LibApplication.mContext.getString(R.string.request_error))
                }
            }

            override fun onComplete() {
                // iView is a parameter and so cannot change, which lets the null check smart-cast
                // it.
                if (iView != null) {
                    iView.dismissLoading()
                }
            }
        }
        )
}

//Observable请求订阅
inline fun <reified T: BaseModel,  P: ITopPresenter> Observable<T>.subscribeWithState(mStateView: IStatueView<P>? = null,
                                                                                 iDisposableView: IDisposableView?= null, loadingFlag: Boolean? = null, showErrorState: Boolean = false,crossinline onSuccess: (T) -> Unit) {
    // State-page wrapper: loading is shown only when online and loadingFlag is true, with null
    // counting as false; when offline, the empty onComplete means only the toast appears.
    compose(SchedulerTransformers.createIoTransformer()).
        subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                iDisposableView?.addDisposable(d)
                if (!NetworkUtils.isNetworkAvailable(LibApplication.mContext)) {
                    showToast(LibApplication.mContext.getString(R.string.no_network))
                    onComplete()
                } else {
                    if(loadingFlag == true) mStateView?.mStateView?.showLoading()
                }
            }

            override fun onNext(t: T) {
                if ( t.code == CodeStatus.SUCCESS) {
                    // hideAll runs before onSuccess, so the callback can still switch to another
                    // state, such as an empty page.
                    mStateView?.mStateView?.hideAll()
                    onSuccess.invoke(t)
                } else {
                    // showErrorState only decides whether the error page appears; the toasts below
                    // appear in either case.
                    if(showErrorState) mStateView?.mStateView?.showError()
                    var errorMessage = getErrorMessage(t.code.toString())
                    if (errorMessage != null && !errorMessage.isBlank()){
                        showToast(errorMessage)
                    }else if (!t.msg.isNullOrEmpty()) {
                        showMessageToast(t.msg!!)
                    } else if(!WaykiApp.instance.isErrorToastMuted()){
                        showToast(LibApplication.mContext.getString(R.string.request_error))
                    }
                }
            }

            override fun onError(e: Throwable) {
                if(showErrorState) mStateView?.mStateView?.showError()
                if ( e is java.net.SocketTimeoutException   || e is java.net.ConnectException) {
                    //请检查网络是否良好
                    showToast(LibApplication.mContext.getString(R.string.check_network_error))
                } else if(e is JsonParseException) {
                    showToast(LibApplication.mContext.getString(R.string.json_error))
                } else if(!NetworkUtils.isNetworkAvailable(LibApplication.mContext)) {
                    showToast(LibApplication.mContext.getString(R.string.no_network))
                }else if(!WaykiApp.instance.isErrorToastMuted()) {
                    showToast(LibApplication.mContext.getString(R.string.request_error))
                }
            }

            override fun onComplete() {

            }
        }
        )
}

//Observable请求订阅
inline fun <reified T: BaseModel,  P: ITopPresenter> Observable<T>.subscribeWithStatus(mStateView: IStatueView<P>? = null,
                                                                                iDisposableView: IDisposableView?= null, loadingFlag: Boolean? = null,crossinline onSuccess: (T) -> Unit) {
    // Same flow as subscribeWithState, except that the error page is always shown on a code that
    // is not a success and on any error.
    compose(SchedulerTransformers.createIoTransformer()).
        subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                iDisposableView?.addDisposable(d)
                if (!NetworkUtils.isNetworkAvailable(LibApplication.mContext)) {
                   showToast(LibApplication.mContext.getString(R.string.no_network))
                    onComplete()
                } else {
                    if(loadingFlag == true) mStateView?.mStateView?.showLoading()
                }
            }

            override fun onNext(t: T) {
                if ( t.code == CodeStatus.SUCCESS) {
                    mStateView?.mStateView?.hideAll()
                    onSuccess.invoke(t)
                } else {
                    mStateView?.mStateView?.showError()
                    var errorMessage = getErrorMessage(t.code.toString())
                    if (errorMessage != null && !errorMessage.isBlank()){
                        showToast(errorMessage)
                    }else if (!t.msg.isNullOrEmpty()) {
                        showMessageToast(t.msg!!)
                    } else if(!WaykiApp.instance.isErrorToastMuted()){
                        showToast(LibApplication.mContext.getString(R.string.request_error))
                    }
                }
            }

            override fun onError(e: Throwable) {
                mStateView?.mStateView?.showError()
                if ( e is java.net.SocketTimeoutException   || e is java.net.ConnectException) {
                    //请检查网络是否良好
                    showToast(LibApplication.mContext.getString(R.string.check_network_error))
                } else if(e is JsonParseException) {
                    showToast(LibApplication.mContext.getString(R.string.json_error))
                } else if(!NetworkUtils.isNetworkAvailable(LibApplication.mContext)) {
                    showToast(LibApplication.mContext.getString(R.string.no_network))
                }else if(!WaykiApp.instance.isErrorToastMuted()) {
                    showToast(LibApplication.mContext.getString(R.string.request_error))
                }
            }

            override fun onComplete() {

            }
        }
        )
}

//Observable请求订阅
inline fun <reified T: BaseModel, P: ITopPresenter> Observable<T>.subscribeListWithState(listView: IListView<P>? = null,
                                                                                 iDisposableView: IDisposableView?= null,
                                                                                 isRefresh: Boolean, isLoadMore: Boolean, showLoadingState: Boolean = false, showErrorState: Boolean = false,
                                                                                 crossinline onSuccess: (T) -> Unit) {
    // List wrapper with no network check and no toasts; the full-page loading state appears only
    // on a first load, meaning neither refresh nor load-more, and only when showLoadingState is
    // set.
    compose(SchedulerTransformers.createIoTransformer()).
        subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                iDisposableView?.addDisposable(d)
                if (!isRefresh && !isLoadMore && showLoadingState) { //需要展示load页时
                    listView?.mStateView?.showLoading()
                }
            }

            override fun onNext(t: T) {
                if ( t.code == CodeStatus.SUCCESS) {
                    listView?.mStateView?.hideAll()
                    onSuccess.invoke(t)
                } else {
                    // A code that is not a success never calls loadMoreFail, even during
                    // load-more; only onError does.
                    if(showErrorState) listView?.mStateView?.showError()
                }
            }

            override fun onError(e: Throwable) {
                // A load-more failure is reported through loadMoreFail(isRefresh) whatever
                // showErrorState says; other failures show the error page only when it is enabled.
                if (!isLoadMore) {
                    if(showErrorState) listView?.mStateView?.showError()
                } else {
                    listView?.loadMoreFail(isRefresh)
                }
            }

            override fun onComplete() {
            }
        }
        )
}

//Observable请求订阅
inline fun <reified T: BaseModel,  P: ITopPresenter> Observable<T>.subscribeList(listView: IListView<P>? = null,
                                                                                iDisposableView: IDisposableView?= null, isRefresh: Boolean, isLoadMore: Boolean,crossinline onSuccess: (T) -> Unit) {
    // Same as subscribeListWithState, but the first-load loading page and the error page are
    // always shown.
    compose(SchedulerTransformers.createIoTransformer()).
        subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                iDisposableView?.addDisposable(d)
                if (!isRefresh && !isLoadMore) {
                    listView?.mStateView?.showLoading()
                }
            }

            override fun onNext(t: T) {
                if ( t.code == CodeStatus.SUCCESS) {
                    listView?.mStateView?.hideAll()
                    onSuccess.invoke(t)
                } else {
                  listView?.mStateView?.showError()
                }
            }

            override fun onError(e: Throwable) {
                if (!isLoadMore) {
                    listView?.mStateView?.showError()
                } else {
                    listView?.loadMoreFail(isRefresh)
                }
            }

            override fun onComplete() {
            }
        }
        )
}


fun getErrorMessage(code: String) : String? {
    val resources = WaykiApp.instance.resources
    var code_string  = ""
    // The whole raw error_code resource is read again on every call, in a single read sized by
    // available().
    val inputStream = resources.openRawResource(R.raw.error_code)
    try {
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        code_string = String(buffer)
    } catch (e: IOException) {
        // A read or close failure returns null, and callers then fall back to the server message.
        return null
    } finally {
        try {
            inputStream.close()
        } catch (e: IOException) {
            return null
        }
    }
    // The JSON root is expected to hold "zh" and "en" objects that map code strings to messages;
    // Gson gives nested objects as LinkedTreeMap, hence the cast.
    val map = Gson().fromJson(code_string, HashMap::class.java) as HashMap<String, Any>
    var language = WaykiApp.instance.getLanguage()
    // Language "0" selects "zh" and every other value selects "en"; a code missing from the table
    // yields null.
    val mapObj = map[if(language == "0") "zh" else "en"] as LinkedTreeMap<String, String>
    return mapObj[code]
}

/**
 * 判断密码是否正确
 */
fun verifyPassword(pwd: String) : Boolean {
    // An empty password always fails; a stored mnemonic is checked first, and the private key is
    // checked only when no words are stored.
    if(StringUtils.isEmpty(pwd))  return false
    var md5password  = Md5Utils.md5Hex(pwd)
    var  secretMnemonic = SharedPrefUtils.get(
        WaykiApp.instance.applicationContext, "WALLET_WORDS", ""
    )!!.toString()
    if(!StringUtils.isEmpty(secretMnemonic)){
        var mnemonic = AesCipher.decrypt(md5password, secretMnemonic)
        return mnemonic != null
    }else{
        var  secretKey =  SharedPrefUtils.get(
            WaykiApp.instance.applicationContext, "WALLET_PRIVATE_KEY", ""
        )!!.toString()
        // With neither secret stored, no password can pass.
        if(StringUtils.isEmpty(secretKey))  return false
        var key = AesCipher.decrypt(md5password, secretKey)
        return key != null
    }
}


fun FirebaseAnalytics.logSelectContent(itemId: String, itemName: String, type: String) {
    // Each call starts a new thread, so the caller is not blocked, and events from separate calls
    // carry no ordering guarantee.
    Thread(Runnable {
        val params = Bundle()
        // Type of the content selected.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
        // This key represents the item ID of the content selected.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        // This key represents the item name of the content selected.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        this.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
    }).start()
}
