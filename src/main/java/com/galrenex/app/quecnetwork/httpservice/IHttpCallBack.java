package com.galrenex.app.quecnetwork.httpservice;

/**
 * Result of a cloud HTTP call: the raw response body, or the failure.
 */
public interface IHttpCallBack {
    void onSuccess(String result);

    void onError(Throwable error);
}
