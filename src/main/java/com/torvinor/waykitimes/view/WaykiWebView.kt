/*
 * Wraps a JS-bridge WebView and an error panel in one layout, and lets callers load pages, move
 * through history, exchange bridge messages and tear the view down. Every method looks up the
 * WebView (bw_main) by id instead of keeping a field. reload and showWebView show the WebView and
 * hide the error panel, while setErrPage does the reverse. A tap on any of the four error-panel
 * views triggers reload.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R

class WaykiWebView : LinearLayout, View.OnClickListener{
    /**
     * Only the error-panel views registered in initWebView use this listener, so any of them
     * retries the page.
     */
    override fun onClick(view: View?) {
        reload()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // Inflation must come before initWebView, because its lookups by id find the child views
        // only after they are added to this layout.
        inflater.inflate(R.layout.wayki_webview, this)
        initWebView()
    }

    private fun initWebView(){
        findViewById<WebView>(R.id.bw_main).setBackgroundColor(Color.parseColor("#ffffff"))
        var mWebView = findViewById<WebView>(R.id.bw_main)
        val webSettings = mWebView.getSettings()
        // DOM storage lets pages use localStorage and sessionStorage.
        webSettings?.setDomStorageEnabled(true)
        mWebView.isScrollbarFadingEnabled = false
        // A textZoom of 100 keeps page text at its own size whatever the system font scale, and
        // every form of zoom is turned off.
        webSettings?.textZoom = 100
        webSettings?.builtInZoomControls = false
        webSettings?.setSupportZoom(false)
        webSettings?.setDisplayZoomControls(false)
        findViewById<LinearLayout>(R.id.rl_error).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_web_error).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_web_errormsg).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reload).setOnClickListener(this)
    }

    fun getUrl() : String{
        // Appending "" makes a null url come back as the string "null", for example before any
        // page has loaded.
        return findViewById<BridgeWebView>(R.id.bw_main)?.url + ""
    }

    fun getWebView() : BridgeWebView {
        // This cast requires bw_main to be a BridgeWebView, and it throws NullPointerException if
        // the view is not found.
        return findViewById<BridgeWebView>(R.id.bw_main)!!
    }

    fun setChromeClient(chromeClient : FileChooserChromeClient?) {
        findViewById<WebView>(R.id.bw_main)?.webChromeClient = chromeClient
    }

    fun setWebViewClient(webViewClient : PageStatusWebViewClient) {
        findViewById<WebView>(R.id.bw_main)?.webViewClient = webViewClient
    }

    fun loadUrl(url : String) {
        findViewById<WebView>(R.id.bw_main)?.loadUrl(url)
    }

    fun reload() {
        findViewById<WebView>(R.id.bw_main)?.reload()
        // INVISIBLE keeps the error panel's space in the layout rather than removing it.
        findViewById<LinearLayout>(R.id.rl_error)?.visibility = View.INVISIBLE
        findViewById<WebView>(R.id.bw_main)?.visibility = View.VISIBLE
    }

    fun canGoBack() : Boolean{
        return findViewById<WebView>(R.id.bw_main).canGoBack()
    }

    fun setErrPage() {
        findViewById<LinearLayout>(R.id.rl_error)?.visibility = View.VISIBLE
        findViewById<WebView>(R.id.bw_main)?.visibility = View.INVISIBLE
    }

    fun goBack() {
        findViewById<WebView>(R.id.bw_main).goBack()
    }
    fun registerHandler(actionName:String, handler: BridgeHandler) {
        findViewById<BridgeWebView>(R.id.bw_main)?.registerHandler(actionName, handler)
    }

    /**
     * Stops and clears the view, loads a blank page, then destroys it, after which the other
     * methods here must not be called. pauseTimers pauses timers for every WebView in the process,
     * not only this one.
     */
    fun destroy() {
        findViewById<WebView>(R.id.bw_main)?.stopLoading()
        findViewById<WebView>(R.id.bw_main)?.clearHistory()
        findViewById<WebView>(R.id.bw_main)?.clearCache(true)
        findViewById<WebView>(R.id.bw_main)?.loadUrl("about:blank")
        findViewById<WebView>(R.id.bw_main)?.freeMemory()
        findViewById<WebView>(R.id.bw_main)?.pauseTimers()
        findViewById<WebView>(R.id.bw_main)?.destroy()
    }

    fun showWebView() {
        findViewById<LinearLayout>(R.id.rl_error)?.visibility = View.INVISIBLE
        findViewById<WebView>(R.id.bw_main)?.visibility = View.VISIBLE
    }

    fun callHandler(actionName:String, data:String) {
        // Any reply from the page goes to NoOpCallBack and is discarded.
        findViewById<BridgeWebView>(R.id.bw_main)?.callHandler(actionName, data, NoOpCallBack)
    }

    /**
     * Runs the same first steps as destroy but leaves the WebView usable.
     */
    fun clearHistory() {
        findViewById<WebView>(R.id.bw_main)?.stopLoading()
        findViewById<WebView>(R.id.bw_main)?.clearHistory()
        findViewById<WebView>(R.id.bw_main)?.clearCache(true)
    }

    private object NoOpCallBack : CallBackFunction {
        override fun onCallBack(data: String?) {

        }
    }

}
