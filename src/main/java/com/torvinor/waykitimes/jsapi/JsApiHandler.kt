/*
 * Handles calls from web pages that arrive through a JS bridge and sends each result back through
 * a CallBackFunction. Most handlers parse the JSON argument string with Gson into a bean, act on
 * the Android side (preferences, activities, broadcasts, dialogs, EventBus) and reply with a small
 * JSON object. Several handlers share state: the preference keys REGID, REPWD, LANGUAGE and
 * WALLET_ADDRESS, the password kept in AccountStorage, and the open activities tracked by
 * ActivityStack. Every web page launch goes through openWebActivity, which starts DappActivity and
 * also broadcasts the request when DappActivity is already running.
 */
package com.torvinor.waykitimes.jsapi

import com.orhanobut.logger.Logger

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.subscribeWithDialog
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.showUpdateDialog
import com.torvinor.waykitimes.verifyPassword
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.activity.PdfActivity
import com.torvinor.waykitimes.activity.WaykiXActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.BaseBean
import com.torvinor.waykitimes.bean.ChannelBean
import com.torvinor.waykitimes.bean.LanguageBean
import com.torvinor.waykitimes.bean.LinkBean
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.bean.PwdNoticeBean
import com.torvinor.waykitimes.bean.RePwdBean
import com.torvinor.waykitimes.bean.RegIdBean
import com.torvinor.waykitimes.bean.ShareBean
import com.torvinor.waykitimes.bean.StatusTextColorBean
import com.torvinor.waykitimes.bean.SystemUpGradeBean
import com.torvinor.waykitimes.bean.WaykixTradingPage
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.bot.LightExchangeBottDialog
import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.qrcode.QrConfig
import com.torvinor.waykitimes.qrcode.QrManager
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.ActivityStack
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.DeviceUtils
import com.torvinor.waykitimes.util.JsonResponse
import com.torvinor.waykitimes.util.LanguageUtil
import com.torvinor.waykitimes.util.LoadingMessageDialog
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StatusBarUtils
import com.torvinor.waykitimes.util.StringUtils

import org.greenrobot.eventbus.EventBus

import java.util.Locale

/**
 * Has no instance members; every entry point sits in the companion object, so callers invoke
 * JsApiHandler.method(...) without creating an instance.
 */
class JsApiHandler {
    companion object {
        /**
         * A getter, so it reads WaykiApp.instance again on each access; it is used for resources
         * and preferences that need no activity, and it needs the application object to be
         * initialized.
         */
        private val appContext: Context get() = WaykiApp.instance.applicationContext

        /**
         * 检查更新
         *
         * @param mContext
         */
        fun checkUpgrade(mContext: Context, function: CallBackFunction) {
            // The request body names the app, the platform "android" and the installed version
            // name, so the server decides from these which upgrade answer to return.
            val apiModel = ApiVersionModel("WaykiTimes", "android", ActivityUtils.getVersionName(mContext))
            // A new loading dialog is built on each call and handed to subscribeWithDialog
            // together with the loading text, so it is shown for the duration of that request.
            val mLoadingBuilder = LoadingMessageDialog(mContext, R.style.dialog_transparent_style)
            val call = WaykiRetrofit.apiService.checkUpgrade(apiModel)
            // When apiService returns no call object, the method ends without showing any dialog
            // or toast.
            if (call != null) {
                call.subscribeWithDialog(mLoadingBuilder,
                    appContext.resources.getString(R.string.data_loading)) { updateModel ->
                    if (null != updateModel.data) {
                        // Values 0 and 1 both go to showUpdateDialog with the whole model, so any
                        // difference between them is handled inside that function; any value other
                        // than 0, 1 and -1 leads to no action.
                        when (updateModel.data!!.forceUpgrade) {
                            0 -> {
                                showUpdateDialog(mContext, updateModel)
                            }
                            1 -> {
                                showUpdateDialog(mContext, updateModel)
                            }
                            -1 -> { // 已经是最新版本
                                showToast(
                                    mContext.resources.getString(R.string.newest_version))
                            }
                        }
                    } else {
                        // A response that has no data is reported to the user as a network error
                        // rather than as "up to date".
                        showToast(mContext.resources.getString(R.string.network_error))
                    }
                }
            }
        }

        /**
         * 获取应用版本号
         *
         * @param mContext
         */
        fun getAppVersion(mContext: Context, function: CallBackFunction) {
            // Replies with a single pair keyed "version" that holds the installed version name.
            function?.onCallBack(JsonResponse.buildJsonPair("version", ActivityUtils.getVersionName(mContext)))
        }

        /**
         * 保存regID
         *
         * @param args
         */
        fun saveRegId(args: String, function: CallBackFunction) {
            val regIdBean = Gson().fromJson(args, RegIdBean::class.java)
            val regId = regIdBean.getRegId()
            // A null or whitespace-only id is rejected before anything is written, so this path
            // never stores a blank REGID.
            if (regId == null || regId.isBlank()) {
                function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
                return
            }
            // Writes the same key that getRegId reads back.
            SharedPrefUtils.put(appContext, "REGID", regId)
            function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.success()))
        }

        /**
         * 获取regID
         *
         * @param mContext
         */
        fun getRegId(mContext: Context, function: CallBackFunction) {
            // Defaults to "" when nothing has been saved, so the page gets an empty regId instead
            // of a missing one.
            val regId = SharedPrefUtils.get(mContext, "REGID", "") as String
            function?.onCallBack(JsonResponse.buildJsonPair("regId", regId))
        }

        /**
         * 获取UUID
         *
         * @param mContext
         */
        fun getUuid(mContext: Context, function: CallBackFunction) {
            // The device id from DeviceUtils is returned under the key "UUID".
            val deviceId = DeviceUtils.getUniqueDeviceId(mContext)
            function?.onCallBack(JsonResponse.buildJsonPair("UUID", deviceId))
        }

        /**
         * 改变状态栏文字颜色
         *
         * @param mContext
         * @param args
         */
        fun setStatusBarStyle(mContext: Context, args: String, function: CallBackFunction) {
            val textColorBean = Gson().fromJson(args, StatusTextColorBean::class.java)
            // Type "1" sets LAYOUT_STABLE with the default status bar icons; any other value,
            // including a missing type, sets LIGHT_STATUS_BAR so the icons are drawn dark. Both
            // branches keep LAYOUT_FULLSCREEN, and each assignment replaces all earlier flags. The
            // context must be an Activity, or the cast throws.
            if ("1" == textColorBean.type) {
                (mContext as Activity).window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                (mContext as Activity).window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

        }

        /**
         * 获取高度
         *
         * @param mContext
         */
        fun getStatusBarHeight(mContext: Context, function: CallBackFunction) {
            // Returns the height in pixels.
            val height = StatusBarUtils.getStatusBarHeight(mContext)
            val density = appContext.resources.displayMetrics.density
            // Converts pixels to dp and adds 0.5 without truncating. For example, 72 px at density
            // 3.0 gives 72 / 3 + 0.5 = 24.5, sent as "24.5".
            val heightInDp = (height / density + 0.5f).toString()
            function?.onCallBack(JsonResponse.buildJsonPair("height", heightInDp))
        }

        /**
         * 显示LightExchange底部弹层
         *
         * @param mContext
         */
        fun showLightExchangeDialog(mContext: Context, args: String, function: CallBackFunction) {
            // The arguments are parsed as a generic map; an empty JSON object gives size 0 and the
            // "Symbols is null" failure reply.
            val symbolMap = Gson().fromJson(args, HashMap::class.java)
            if (symbolMap.size == 0) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "Symbols is null")))
                return
            }
            // The unchecked cast assumes both keys and values are strings.
            val dialog = LightExchangeBottDialog(mContext, R.style.BottomSheetDialog,
                symbolMap as HashMap<String, String>)
            // Only the empty-map case sends a reply; otherwise the result is the dialog, which the
            // user can dismiss.
            dialog.setCancelable(true)
            dialog.show()
        }

        /**
         * 跳转到第三方webView,显示分享按钮
         *
         * @param mContext
         * @param args
         */
        fun openWebView(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, PopThirdWebviewBean::class.java)
            // Both title and url must be non-blank here, while openPopWebView needs only the url.
            if (StringUtils.isBlank(bean.title) || StringUtils.isBlank(bean.url)) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "url or title is empty")))
                return
            }
            // Opens with the toolbar and share button shown and the loading view hidden.
            openWebActivity(mContext, bean, true, true, false)
            function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
        }

        /**
         * 跳转到第三方webView
         *
         * @param mContext
         * @param args
         */
        fun openPopWebView(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, PopThirdWebviewBean::class.java)
            // The safe call means a null bean also counts as an empty url and gets the failure
            // reply.
            if (StringUtils.isEmpty(bean?.getUrl())) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
                return
            }
            // Same launch as openWebView except that the share button is hidden.
            openWebActivity(mContext, bean, true, false, false)
            function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
        }

        /**
         * 清除webView历史缓存
         *
         * @param mContext
         */
        fun clearWebViewCache(mContext: Context) {
            val intent = Intent()
            // Receivers registered for this action do the actual clearing; this method only
            // announces it.
            intent.action = "com.torvinor.waykitimes.WEBVIEWCLRERCACHE"
            mContext.sendBroadcast(intent)
            // HomeActivity is started right after the broadcast, so the user lands on the home
            // screen.
            mContext.startActivity(Intent(mContext, HomeActivity::class.java))
            Logger.d("Activity Size " + ActivityStack.activityCount)
        }

        /**
         * 切换语言
         *
         * @param mContext
         */
        fun changeLanguage(mContext: Context, args: String, function: CallBackFunction) {
           Logger.d("Lang1$args")
            // A null bean or null lang is passed on as null to both the preference write and
            // applyLanguage.
            val bean = Gson().fromJson(args, LanguageBean::class.java)
            SharedPrefUtils.put(mContext, "LANGUAGE", bean?.lang)
            LanguageUtil.applyLanguage(mContext, bean?.lang)
            // The success reply is sent before the activities that host the web pages are
            // finished.
            function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))

            val activities: MutableList<Activity> = ActivityStack.activityStack
            // Finishes every HomeActivity so that a fresh one is created with the new locale.
            for (activity in activities) {
                if (activity is HomeActivity) {
                    activity.finish()
                }
            }
            // Closes every WebActivity and DappActivity, so no page keeps the old language.
            ActivityStack
                .finishActivities(WebActivity::class.java, DappActivity::class.java) //关闭所有WebView

            Logger.d("Activity Size " + ActivityStack.activityCount)
            // Takes the package's launch intent and sends it to HomeActivity with CLEAR_TOP, so
            // the restarted home screen picks up the applied language.
            val mainIntent = mContext.getPackageManager()
                .getLaunchIntentForPackage(
                    WaykiApp.instance.getPackageName())
            mainIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainIntent?.setClass(mContext, HomeActivity::class.java)
            mContext.startActivity(mainIntent)

             Logger.d("Lang2$args")
        }

        /**
         * 获取钱包地址
         */
        fun getWalletAddress(function: CallBackFunction) {
            // Returns "" when no wallet address has been stored.
            val address = SharedPrefUtils.get(appContext, "WALLET_ADDRESS", "") as String
            function?.onCallBack(JsonResponse.buildJsonPair("address", address))
        }

        /**
         * 保存缓存的钱包密码
         *
         * @param mContext
         * @param args
         */
        fun savePassword(mContext: Context, args: String, function: CallBackFunction) {
            val rePwdBean = Gson().fromJson(args, RePwdBean::class.java)
            val password = rePwdBean?.password
            //1是记住密码
            val isOpen = rePwdBean?.isOpen

            // The password must be non-empty and pass verifyPassword. Only then are REPWD and
            // AccountStorage changed; otherwise nothing is stored and failure is returned.
            if (!StringUtils.isEmpty(password) && password?.let { verifyPassword(it) }!!) {
                // Stores isOpen as text. "1" stores "1", and a missing isOpen stores "null", which
                // checkPwdNotice treats as not "1".
                SharedPrefUtils.put(mContext, "REPWD", isOpen.toString())
                // The reply goes out before AccountStorage is updated.
                function?.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.success()))
                // Only "1" keeps the verified password; every other value clears any saved one.
                // For example, isOpen "0" with a correct password gives REPWD "0" and an empty
                // AccountStorage.
                if ("1" == isOpen) {
                    AccountStorage.savePassword(password)
                } else {
                    AccountStorage.clearPassword()
                }
            } else {
                function?.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
            }
        }

        /**
         * 判断是否开启密码记住
         *
         * @param mContext
         * @param args
         */
        fun checkPwdNotice(mContext: Context, args: String, function: CallBackFunction) {
            val rePwd = SharedPrefUtils.get(mContext, "REPWD", "")
            // Works with savePassword. For REPWD "1" with no saved password for the current
            // address, the reply is PwdNoticeBean("1","1"); for REPWD "1" with a saved password it
            // is ("0","1"); for any other REPWD, including the "" default, it is ("1","0").
            if ("1" == rePwd.toString()) {
                if (null == AccountStorage.getPassword(
                        WaykiApp.instance.getCurrentAddress())
                ) {
                    function.onCallBack(Gson().toJson(PwdNoticeBean("1", "1")))
                } else {
                    function.onCallBack(Gson().toJson(PwdNoticeBean("0", "1")))
                }
            } else {
                function.onCallBack(Gson().toJson(PwdNoticeBean("1", "0")))
            }
        }

        /**
         * 打开URL
         *
         * @param mContext
         * @param args
         */
        fun openUrl(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, LinkBean::class.java)
            val url: String? = bean?.url
            if (StringUtils.isEmpty(url)) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
                return
            }
            val title: String? = bean?.title
            try {
                // The check ignores case and matches ".pdf" anywhere in the url, so a link ending
                // in Report.PDF?v=2 opens in PdfActivity.
                if (url?.lowercase(Locale.getDefault())?.contains(".pdf")!!) {
                    val pdfIntent = Intent(mContext, PdfActivity::class.java)
                    pdfIntent.putExtra("url", url)
                    pdfIntent.putExtra("WEB_TITLE", title)
                    mContext.startActivity(pdfIntent)
                    function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
                } else {
                    // The same arguments are parsed again as the bean type that openWebActivity
                    // takes.
                    val urlBean = Gson().fromJson(args, PopThirdWebviewBean::class.java)
                    // The web branch also needs a non-blank title, while a PDF opens with no
                    // title.
                    if (StringUtils.isBlank(bean.title)
                        || StringUtils.isBlank(bean.url)
                    ) {
                        function.onCallBack(Gson().toJson(
                            BaseBean(CodeStatus.failure(), "url or title is empty")))
                        return
                    }
                    openWebActivity(mContext, urlBean, true, false, false)
                    function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
                }
            } catch (e: Exception) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
            }
        }

        /**
         * 通过系统打开链接
         */
        fun openLink(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, LinkBean::class.java)
            val url: String? = bean?.url
            if (StringUtils.isEmpty(url)) {
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
                return
            }
            val uri = Uri.parse(url)
            // ACTION_VIEW hands the url to whichever installed app handles its scheme, not to the
            // app's own web view.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                mContext.startActivity(intent)
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
            } catch (e: ActivityNotFoundException) {
                // no installed app handles the link's scheme
                function?.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
            }
        }

        /**
         * 获取渠道信息
         */
        fun getChannelInfo(function: CallBackFunction) {
            // The channel values are fixed strings, so every call returns the same pair.
            val bean = ChannelBean()
            bean.channelName = "official_name"
            bean.channelNo = "official_no"
            function?.onCallBack(Gson().toJson(bean))
        }

        /**
         * 解析分享参数
         */
        fun shareContent(mContext: Context, args: String) {
            val bean = Gson().fromJson(args, ShareBean::class.java)
            // A missing title or url is passed on as null, and that extra is then null in the
            // share intent.
            share(mContext, bean?.title, bean?.url)
        }

        /**
         * Opens the system share chooser: the title as subject, the link as text.
         */
        fun share(mContext: Context, title: String?, url: String?) {
            val send = Intent(Intent.ACTION_SEND)
            send.type = "text/plain"
            send.putExtra(Intent.EXTRA_SUBJECT, title)
            send.putExtra(Intent.EXTRA_TEXT, url)
            // The chooser title comes from a string resource, and the user picks the receiving
            // app.
            mContext.startActivity(Intent.createChooser(send, mContext.getString(R.string.dapp_share)))
        }

        /**
         * 升级事件发布
         */
        fun postUpgradeEvent(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, SystemUpGradeBean::class.java)
            // Delivered to EventBus subscribers that accept SystemUpGradeBean; this method sends
            // no reply.
            EventBus.getDefault().post(bean)
        }

        /**
         * 跳转到WaykiX交易页面
         */
        fun openWaykixTradingPage(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, WaykixTradingPage::class.java)
            val intent = Intent(mContext, WaykiXActivity::class.java)
            // The symbol and name go in as extras for WaykiXActivity to read; missing values are
            // put in as null.
            intent.putExtra("WAYKIX_CODE", bean?.symbol)
            intent.putExtra("WAYKIX_SYMBOL_NAME", bean?.name)
            // HIDE_WARNING is set to true only for type "1"; otherwise the extra is absent.
            if ("1" == bean?.type) {
                intent.putExtra("HIDE_WARNING", true)
            }
            mContext.startActivity(intent)
        }

        /**
         * 打开摄像头扫码
         */
        fun scanQrCode(context: Context?, function: CallBackFunction, type: String) {
            // The scanner's look and behaviour come from this builder. The non-null assertions on
            // the color lookups mean a null context throws before any scan starts.
            val config = QrConfig.Builder()
                .setDesText("")
                .setShowDes(true)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setCornerColor(context?.resources?.getColor(R.color.common_color)!!)
                .setLineColor(context?.resources?.getColor(R.color.common_color)!!)
                .setLineSpeed(3000)
                .setScanType(1)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setDingPath(R.raw.qrcode)
                .setIsOnlyCenter(true)
                .setTitleText(context?.getString(R.string.scan_qrcode)).setTitleBackgroudColor(
                    context.getResources().getColor(R.color.transparent))
                .setTitleTextColor(Color.WHITE).create()
            // init returns a nullable manager; when it is null, no scan starts and no reply is
            // sent.
            val manager = QrManager.getInstance().init(config)
            // The context must be an Activity for the cast to succeed.
            manager?.startScan(context as Activity, object : QrManager.OnScanResultCallback {
                override fun onScanSuccess(result: String?, activity: Activity) {
                    if ("1" == type) {
                        // Type "1" returns to WebActivity and any other type to DappActivity, and
                        // the scanning activity is finished before the reply is sent.
                        activity.startActivity(Intent(activity, WebActivity::class.java))
                    } else {
                        activity.startActivity(Intent(activity, DappActivity::class.java))
                    }
                    activity.finish()
                    Logger.d("QrManagersaoma$result")
                    // A non-null result is sent as the address with success, for example
                    // {"address":"<scanned text>","isComplete":success}; a null result sends an
                    // empty address with failure.
                    if (result != null) {
                        val resultHashMap = HashMap<String, Any>()
                        resultHashMap["address"] = result
                        resultHashMap["isComplete"] = CodeStatus.success()
                        function?.onCallBack(Gson().toJson(resultHashMap))
                    } else {
                        val resultHashMap = HashMap<String, Any>()
                        resultHashMap["address"] = ""
                        resultHashMap["isComplete"] = CodeStatus.failure()
                        function?.onCallBack(Gson().toJson(resultHashMap))
                    }
                }
            })
        }

        /**
         * 打开webActivity
         *
         * @param context
         * @param bean
         * @param showToolBar
         * @param showShare
         * @param showLoading
         */
        private fun openWebActivity(
            context: Context?,
            bean: PopThirdWebviewBean,
            showToolBar: Boolean,
            showShare: Boolean,
            showLoading: Boolean,
        ) {
            // All page launches use DappActivity, and the bean and the three display flags are
            // passed as extras.
            val intent: Intent = Intent(context, DappActivity::class.java)
            intent.putExtra("WEB_THIRD_BEAN", bean)
            intent.putExtra("WEB_SHOW_TOOLBAR", showToolBar)
            intent.putExtra("WEB_SHOW_SHARE", showShare)
            intent.putExtra("WEB_SHOW_LOADING", showLoading)

            // When a DappActivity is already running, the same extras are also broadcast under the
            // JUMPDAPPURL action so that the running instance gets the new page.
            val isRunning: Boolean = ActivityUtils.isActivityRunning(DappActivity::class.java)
            if (isRunning) {
                val broadcastIntent = Intent()
                broadcastIntent.putExtra("WEB_THIRD_BEAN", bean)
                broadcastIntent.putExtra("WEB_SHOW_TOOLBAR", showToolBar)
                broadcastIntent.putExtra("WEB_SHOW_SHARE", showShare)
                broadcastIntent.putExtra("WEB_SHOW_LOADING", showLoading)
                broadcastIntent.setAction("com.torvinor.waykitimes.JUMPDAPPURL")
                context?.sendBroadcast(broadcastIntent)
            }
            // startActivity runs whether or not the broadcast was sent.
            context?.startActivity(intent)
        }
    }
}
