// Stand-in for lzyzsd/JsBridge's BridgeWebView: keeps the native handlers and carries messages between them and the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Page to app: the page's script passes each message as JSON to {@link #handleMessageFromJs}
 * (exposed to the page as {@code WebViewJavascriptBridgeNative.send}): either a call
 * {@code {handlerName, data, callbackId}} or a reply {@code {responseId, responseData}}.
 * App to page: every message is evaluated as {@code WebViewJavascriptBridge._handleMessageFromNative("<json>")}.
 */
public class BridgeWebView extends WebView {

    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function send(m){WebViewJavascriptBridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=handlers[m.handlerName]||defaultHandler;if(!h)return;"
            + "h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(this), "WebViewJavascriptBridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatchMessage(message);
    }

    /** A message from the page; handlers run on the main thread. */
    public void handleMessageFromJs(final String messageJson) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> handleMessageFromJs(messageJson));
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        String responseId = message.optString("responseId");
        if (!responseId.isEmpty()) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.optString("responseData"));
            }
            return;
        }
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
        // A call that names no registered handler is dropped here. The library hands it to its
        // default handler instead.
        if (handler == null) {
            return;
        }
        final String callbackId = message.optString("callbackId");
        handler.handler(message.optString("data"), responseData -> {
            if (callbackId.isEmpty()) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", responseData);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            dispatchMessage(response);
        });
    }

    /**
     * Each message is evaluated at once. The library keeps messages sent before the page's bridge
     * exists and sends them when the page finishes loading; here such a message reaches a page
     * without WebViewJavascriptBridge and is lost.
     */
    private void dispatchMessage(JSONObject message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /** What the page's script reaches as window.WebViewJavascriptBridgeNative. */
    public static class PageInterface {
        private final BridgeWebView webView;

        PageInterface(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void send(String messageJson) {
            webView.handleMessageFromJs(messageJson);
        }
    }
}
