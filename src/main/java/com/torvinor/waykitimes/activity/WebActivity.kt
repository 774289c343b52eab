/*
 * Hosts a WaykiWebView that opens a URL passed in the launching intent, exposes native JavaScript
 * bridge handlers to it, and passes system and in-app broadcasts on to the page. initView does all
 * the setup: it registers the inner receiver, loads the page, registers every AppFunctionHandler
 * and WalletAccountHandler action by name, shows the loading dialog and installs the chrome and
 * page clients. The FileChooserChromeClient starts pickers whose results come back through
 * onActivityResult, which gives the chosen URIs to the client's pending callback and then clears
 * it. onPageLoaded hides the loading dialog after a short delay, and onDestroy unregisters the
 * receiver before destroying the web view.
 */
package com.torvinor.waykitimes.activity

import com.orhanobut.logger.Logger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.EventBusBean
import com.torvinor.waykitimes.dialog.LoadingDialog
import com.torvinor.waykitimes.jsapi.AppFunctionHandler
import com.torvinor.waykitimes.jsapi.WalletAccountHandler
import com.torvinor.waykitimes.util.ActivityStack
import com.torvinor.waykitimes.util.KeyboardHeightFixer
import com.torvinor.waykitimes.util.NetworkUtils
import com.torvinor.waykitimes.view.FileChooserChromeClient
import com.torvinor.waykitimes.view.FileChooserChromeClient.PageLoadListener
import com.torvinor.waykitimes.view.PageStatusWebViewClient
import com.torvinor.waykitimes.view.WaykiWebView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements PageLoadListener; initView passes this activity to the FileChooserChromeClient as a
 * constructor argument.
 */
class WebActivity: BaseActivity(), PageLoadListener {
    /**
     * Created in initView, so it is null before that and every use is a safe call; the back key
     * and the JUMPURL broadcast show it again, and only onPageLoaded's timer dismisses it.
     */
    private var proDialog: LoadingDialog? = null
    private var dictatorFlag = false

    /**
     * Its listActions result supplies the AppFunctionHandler instances registered with the web
     * view.
     */
    private var register: AppFunctionHandler? = null
    private var receiver: NetworkConnectChangedReceiver? = null
    private var chromeClient: FileChooserChromeClient? = null
    private var walletPlugins: WalletAccountHandler? = null

    private var handles: ArrayList<AppFunctionHandler>? = null

    /**
     * onActivityResult handles only these two request codes and passes every other code to the
     * superclass.
     */
    private val INPUT_FILE_REQUEST_CODE = 1
    private val INPUT_VIDEO_CODE = 2

    fun getINPUT_FILE_REQUEST_CODE(): Int {
        return INPUT_FILE_REQUEST_CODE
    }

    fun getINPUT_VIDEO_CODE(): Int {
        return INPUT_VIDEO_CODE
    }

    /**
     * With RESULT_OK for a file request and no data intent, the result is taken to be a camera
     * capture and is read from the chrome client. With data, data.data is used, and the video code
     * only ever uses data.data. A cancelled result leaves both values null, which is still
     * delivered so the page's pending chooser is completed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != INPUT_FILE_REQUEST_CODE && requestCode != INPUT_VIDEO_CODE) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        var results: Uri? = null
        var forUri: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            if (data == null) {
                // API 24 and above use the client's cameraUri; older versions parse its stored
                // cameraPath string into a Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    results = chromeClient?.cameraUri
                    if (results != null) {
                        forUri = arrayOf(results)
                    }
                } else {
                    if (chromeClient?.cameraPath != null) {
                        results = Uri.parse(chromeClient?.cameraPath);
                        forUri = arrayOf(Uri.parse(chromeClient?.cameraPath))
                    }
                }
            } else {
                results = data.data
                if (results != null) {
                    forUri = arrayOf(results)
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == INPUT_VIDEO_CODE) {
            results = data?.data
            if (results != null) {
                forUri = arrayOf(results)
            }
        }
        // The client's picker dialog is dismissed whatever the outcome.
        chromeClient?.imageDialog?.dismiss()
        // Before Lollipop the single-Uri uploadMessage callback is answered; later versions answer
        // the array-based filePathCallback. Each one is nulled after delivery so a later result
        // cannot answer the same request twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            chromeClient?.uploadMessage?.onReceiveValue(results)
            chromeClient?.uploadMessage = null
            return
        }
        chromeClient?.filePathCallback?.onReceiveValue(forUri)
        chromeClient?.filePathCallback = null

    }

    override fun onDestroy() {
        // The receiver is registered in initView and is unregistered before the web view is
        // destroyed, so no broadcast can act on a destroyed view.
        receiver?.let {
            unregisterReceiver(it)
        }
        findViewById<WaykiWebView>(R.id.waykiWebView)?.destroy();
        super.onDestroy()
    }

    override fun getContentView(): Int {
        return R.layout.activity_main
    }


    @SuppressLint("ResourceType")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                manager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                manager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            }
            KeyEvent.KEYCODE_BACK -> {
                // Back clears history and replaces the page with empty HTML content, then opens
                // HomeActivity and shows the loading dialog again.
                findViewById<WaykiWebView>(R.id.waykiWebView)?.clearHistory()
                findViewById<WaykiWebView>(R.id.waykiWebView).getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8",null)
                val intent = Intent(WebActivity@ this, HomeActivity::class.java)
                startActivity(intent)
                proDialog?.show()
                Logger.d("Activity Size "+ActivityStack.activityCount.toString())
            }
        }
        return true
    }

    override fun loadComplete() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusBean) {

    }

    override fun initView(savedInstanceState: Bundle?) {

        // A missing or blank url_key extra falls back to about:blank.
        val urlKey = intent.getStringExtra("url_key").let {
            if (it.isNullOrBlank()) {
                "about:blank"
            } else {
                it
            }
        }

        receiver = NetworkConnectChangedReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction("com.torvinor.waykitimes.AUTH")
        filter.addAction("com.torvinor.waykitimes.PHONE")
        filter.addAction("com.torvinor.waykitimes.JUMPURL")
        filter.addAction("com.torvinor.waykitimes.WEBVIEWCLRERCACHE")
        // From API 33 the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // only senders holding the app's signature permission reach it
            registerReceiver(receiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
        findViewById<WaykiWebView>(R.id.waykiWebView)?.loadUrl(urlKey)

        // Each handler is registered under its actionName, which is the name the page uses to
        // invoke it.
        register = AppFunctionHandler(this@WebActivity, "")
        handles = register!!.listActions()

        for (handle: AppFunctionHandler in handles!!) {
            findViewById<WaykiWebView>(R.id.waykiWebView)?.registerHandler(handle.actionName, handle)
        }

        walletPlugins = WalletAccountHandler(this, "")
        val loadPlugins: List<WalletAccountHandler> = walletPlugins!!.listActions()

        for (plugin: WalletAccountHandler in loadPlugins!!) {
            findViewById<WaykiWebView>(R.id.waykiWebView)?.registerHandler(plugin.actionName, plugin)
        }

        // Cancelable, so the user can close it before the page finishes loading.
        proDialog = LoadingDialog(this@WebActivity, R.style.DialogFullscreenLoading);
        proDialog?.setCancelable(true)
        proDialog?.show()
        // Every load goes to the network instead of the WebView cache.
        findViewById<WaykiWebView>(R.id.waykiWebView)?.getWebView()?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<WaykiWebView>(R.id.waykiWebView)?.getWebView()?.settings?.loadsImagesAutomatically = true;

        } else {
            findViewById<WaykiWebView>(R.id.waykiWebView)?.getWebView()?.settings?.loadsImagesAutomatically = false;

        }

        // Kept in a field because onActivityResult reads its camera URI, camera path, dialog and
        // pending callbacks.
        chromeClient = FileChooserChromeClient(null, null,this@WebActivity, this)
        findViewById<WaykiWebView>(R.id.waykiWebView)?.setChromeClient(chromeClient)
        findViewById<WaykiWebView>(R.id.waykiWebView)?.setWebViewClient(
                PageStatusWebViewClient(null, findViewById<WaykiWebView>(R.id.waykiWebView))
        );
        setStatusBarStyle(this,true,View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }


    /**
     * Attaches KeyboardHeightFixer each time a page load is reported. The timer emits a single
     * value after 500 ms and then completes, so the dismissal happens in onComplete and the
     * emitted value is ignored.
     */
    override fun onPageLoaded() {

        KeyboardHeightFixer.attach(this)
        // hide the loading dialog half a second after the page has loaded
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Any?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: Any?) {
                    onNextValue((value as Number?)!!.toLong())
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    proDialog?.dismiss();
                }

                fun onNextValue(tick: Long) {
                }
            })

    }

    /**
     * An inner class, so it can reach the activity's views and proDialog directly. Each of the
     * four app actions returns early, so only a connectivity change gets to the reload check at
     * the end.
     */
    internal inner class NetworkConnectChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getNetworkType(context)

            when (intent.action) {
                "com.torvinor.waykitimes.AUTH" -> {
                    // Calls the page-side handler routeJumpTo with empty data.
                    findViewById<WaykiWebView>(R.id.waykiWebView)?.callHandler("routeJumpTo", "");
                    return
                }
                "com.torvinor.waykitimes.PHONE" -> {
                    findViewById<WaykiWebView>(R.id.waykiWebView)?.callHandler("bindPhone", "");
                    return
                }
                "com.torvinor.waykitimes.JUMPURL" -> {
                    proDialog?.show()
                    val url: String? = intent.getStringExtra("url_key")
                    if (url != null) {
                        Logger.d("WebActivity 收到广播" + url);
                        // A substring test: if the current URL is "a/b?c" and the broadcast
                        // carries "a/b", the page is reloaded rather than loaded again. This
                        // throws if getUrl returns null.
                        if (!findViewById<WaykiWebView>(R.id.waykiWebView)?.getUrl()!!.contains(url)) {
                            findViewById<WaykiWebView>(R.id.waykiWebView)?.loadUrl(url);
                        } else {
                            findViewById<WaykiWebView>(R.id.waykiWebView)?.reload()
                        }
                    }
                    return
                }
                "com.torvinor.waykitimes.WEBVIEWCLRERCACHE" -> {
                    Logger.d("WEBVIEWCLRERCACHE 收到广播");
                    // Does the same history clearing and page blanking as the back key, but does
                    // not leave the activity.
                    findViewById<WaykiWebView>(R.id.waykiWebView).clearHistory()
                    findViewById<WaykiWebView>(R.id.waykiWebView).getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8",null)
                    return
                }
            }
            // On a connectivity change the page reloads only when a network is reported available.
            if (NetworkUtils.isNetworkAvailable(context)) {
                findViewById<WaykiWebView>(R.id.waykiWebView)?.reload()
            }

        }

        /**
         * Maps the active network to -1 when there is none, 1 for Wi-Fi, 0 for mobile, and -1 for
         * any other type such as Ethernet. It uses the deprecated activeNetworkInfo API.
         */
        fun getNetworkType(context: Context): Int {
            var netType = -1
            val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null) {
                return netType
            }
            val nType = networkInfo.type
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 0
            }
            return netType
        }
    }
}
