/*
 * Builds a web view whose JavaScript bridge gets the app-function actions first and the wallet
 * plugin actions second, then wires up the title, progress bar, back and share. The page comes
 * from the launching intent through open. A receiver that is not exported lets a broadcast load
 * another page into the screen that is already open, using the same open. The loading dialog that
 * open can show is closed in onPageLoaded, the PageLoadListener callback this activity hands to
 * FileChooserChromeClient. onDestroy unregisters the receiver and destroys the inner WebView
 * before the base tear-down runs.
 */
package com.torvinor.waykitimes.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.dialog.LoadingDialog
import com.torvinor.waykitimes.jsapi.AppFunctionHandler
import com.torvinor.waykitimes.jsapi.JsApiHandler
import com.torvinor.waykitimes.jsapi.WalletPluginHandler
import com.torvinor.waykitimes.view.FileChooserChromeClient
import com.torvinor.waykitimes.view.FileChooserChromeClient.PageLoadListener
import com.torvinor.waykitimes.view.PageStatusWebViewClient
import com.torvinor.waykitimes.view.WaykiWebView

/**
 * The DApp browser: shows a PopThirdWebviewBean's page (extra WEB_THIRD_BEAN, or the JUMPDAPPURL
 * broadcast while it is open) and answers the page's wallet plugin calls.
 */
class DappActivity : BaseActivity(), PageLoadListener {
    private var proDialog: LoadingDialog? = null
    private var receiver: JumpDappReceiver? = null
    private var bean: PopThirdWebviewBean? = null

    override fun getContentView(): Int {
        return R.layout.activity_dapp
    }

    override fun initView(savedInstanceState: Bundle?) {
        val webView = findViewById<WaykiWebView>(R.id.dappWebView)
        // Each action is registered under its own actionName, so a page's call is routed by that
        // name.
        for (handle in AppFunctionHandler(this, "").listActions()) {
            webView.registerHandler(handle.actionName, handle)
        }
        // registered last, so its getLanguage and notifyAppScan serve DApp pages
        for (plugin in WalletPluginHandler(this, "").listActions()) {
            webView.registerHandler(plugin.actionName, plugin)
        }
        val titleView = findViewById<TextView>(R.id.tv_dapp_title)
        // The chrome client and the web view client share the title view; the activity is passed
        // once as context and once as the PageLoadListener that closes the loading dialog.
        webView.setChromeClient(FileChooserChromeClient(titleView, findViewById<ProgressBar>(R.id.pb_dapp), this, this))
        webView.setWebViewClient(PageStatusWebViewClient(titleView, webView))
        findViewById<View>(R.id.iv_dapp_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_dapp_share).setOnClickListener { share() }
        // Created once here and reused by every open, so a later broadcast can show it again.
        proDialog = LoadingDialog(this, R.style.DialogFullscreenLoading)

        // Stays registered for as long as the activity lives; onDestroy unregisters it.
        receiver = JumpDappReceiver()
        val filter = IntentFilter("com.torvinor.waykitimes.JUMPDAPPURL")
        // From Android 13 the flag form keeps the receiver private to the app; older versions use
        // the permission form below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // only senders holding the app's signature permission reach it
            registerReceiver(receiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
        // The launch intent follows the same path as later broadcasts.
        open(intent)
    }

    private fun open(intent: Intent) {
        // Each call replaces bean, so share always uses the page opened last; a missing extra
        // leaves bean null.
        bean = intent.getSerializableExtra("WEB_THIRD_BEAN") as PopThirdWebviewBean?
        findViewById<View>(R.id.ll_dapp_toolbar).visibility =
            if (intent.getBooleanExtra("WEB_SHOW_TOOLBAR", true)) View.VISIBLE else View.GONE
        // The toolbar is shown and share is hidden unless the intent says otherwise, so a
        // broadcast without these extras resets both to those defaults.
        findViewById<View>(R.id.iv_dapp_share).visibility =
            if (intent.getBooleanExtra("WEB_SHOW_SHARE", false)) View.VISIBLE else View.GONE
        // Only a landScape of exactly "1" forces landscape; a null bean or any other value lets
        // the system choose.
        requestedOrientation = if ("1" == bean?.landScape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // A null bean clears the title.
        findViewById<TextView>(R.id.tv_dapp_title).text = bean?.title
        // When this is off, nothing closes a dialog left open by an earlier open until
        // onPageLoaded runs.
        if (intent.getBooleanExtra("WEB_SHOW_LOADING", false)) {
            proDialog?.show()
        }
        val url = bean?.url
        // A null, empty or blank url loads about:blank instead, so "  " gives about:blank.
        findViewById<WaykiWebView>(R.id.dappWebView).loadUrl(if (url.isNullOrBlank()) "about:blank" else url)
    }

    /**
     * Shares the current bean's title and url; both are null when no bean has arrived.
     */
    private fun share() = JsApiHandler.share(this, bean?.title, bean?.url)

    override fun onPageLoaded() {
        proDialog?.dismiss()
    }

    /**
     * Back steps through the web view's history first and closes the screen only when no history
     * is left.
     */
    override fun onBackPressed() {
        val webView = findViewById<WaykiWebView>(R.id.dappWebView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Null only if initView did not reach the registration.
        receiver?.let {
            unregisterReceiver(it)
        }
        // Dismissed here so the dialog does not outlive the activity's window.
        proDialog?.dismiss()
        // WaykiWebView.destroy would also pause the timers of a WebActivity below
        findViewById<WaykiWebView>(R.id.dappWebView)?.getWebView()?.destroy()
        // Runs last, so the base class leaves EventBus and ActivityStack only after the receiver
        // and web view are gone.
        super.onDestroy()
    }

    /**
     * Declared inner so it can call this activity's open; each broadcast reloads the web view with
     * the bean it carries.
     */
    internal inner class JumpDappReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            open(intent)
        }
    }
}
