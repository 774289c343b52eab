// Stand-in for lzyzsd/JsBridge's BridgeWebViewClient: installs the page side of the bridge once a page has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            // Unlike the library, this injects an inline script instead of its asset file and
            // sends no queued startup messages.
            webView.evaluateJavascript(BridgeWebView.PAGE_SCRIPT, null);
        }
    }
}
