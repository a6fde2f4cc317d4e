package com.github.lzyzsd.jsbridge;

/** Stands in for JsBridge's CallBackFunction (not served): the page's answer to a call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
