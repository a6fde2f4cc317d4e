package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the JsBridge library's BridgeWebView (lzyzsd JsBridge, not served): a WebView
 * that keeps the callbacks the page answers to and calls a page handler by name through
 * window.WebViewJavascriptBridge.callHandler.
 */
public class BridgeWebView extends WebView {
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private Gson gson = new Gson();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map<String, CallBackFunction> getCallbacks() {
        return callbacks;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    /** Calls the page's handler with data; the page's answer goes to callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String script = "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.callHandler("
                + gson.toJson(handlerName) + "," + gson.toJson(data) + ")";
        evaluateJavascript(script, value -> {
            if (callback != null) callback.onCallBack(value);
        });
    }
}
