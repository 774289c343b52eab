/*
 * Tracks page state for a JsBridge-enabled WebView. Once a page finishes, it copies the document
 * title into a text view and turns automatic image loading back on. When the main page fails to
 * load, it asks the wrapping WaykiWebView to show its error page, with the two onReceivedError
 * overloads split by Android version.
 */
package com.torvinor.waykitimes.view

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.github.lzyzsd.jsbridge.BridgeWebViewClient

/**
 * A custom [BridgeWebViewClient] to resolve status of webview
 */
class PageStatusWebViewClient(titleView: TextView?, webView: WaykiWebView?) : BridgeWebViewClient(webView?.getWebView()) {

    var titleView: TextView? = null
    var webView: WaykiWebView? = null

    init {
        this.titleView = titleView
        this.webView = webView
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // fetch url title
        val title = view.title
        // Blank or missing titles leave the view unchanged.
        if (!title.isNullOrBlank()) {
            titleView?.text = title
        }

        // open images automatically after loaded
        if (!webView?.getWebView()?.settings?.loadsImagesAutomatically!!)
            webView?.getWebView()?.settings?.loadsImagesAutomatically = true
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)

        // Only main-frame failures swap in the error page; a failing image or script inside a
        // loaded page is ignored.
        if (request.isForMainFrame)
            webView?.setErrPage()
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // From M on, the request-based overload handles errors, so this older one acts only on
        // earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }

        webView?.setErrPage()
    }
}
