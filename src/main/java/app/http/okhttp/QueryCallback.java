/*
 * Adapts OkHttp's asynchronous callback for the GET and DELETE calls that OkHttpService.get sends,
 * and reports to the app's IHttpCallBack. Its logic matches FormCallback: the body is read off the
 * main thread, then the text or failure goes through ThreadUtils.runOnMainThread to handleResponse
 * or onError.
 */
package app.http.okhttp;

import app.log.Logger;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.utils.ThreadUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class QueryCallback implements Callback {

    final OkHttpService service;
    final IHttpCallBack callback;

    QueryCallback(OkHttpService service, IHttpCallBack callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ThreadUtils.runOnMainThread(() -> callback.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        // A non-2xx status closes the response unread and reports an IOException that includes the
        // response's string form.
        if (!response.isSuccessful()) {
            response.close();
            ThreadUtils.runOnMainThread(() -> callback.onError(new IOException("Unexpected code " + response)));
            return;
        }

        try {
            // A missing body becomes an empty string, which handleResponse turns into an error.
            String text = body != null ? body.string() : "";
            ThreadUtils.runOnMainThread(() -> service.handleResponse(text, callback));
        } catch (IOException e) {
            Logger.log("HttpService", e.getMessage());
            ThreadUtils.runOnMainThread(() -> callback.onError(e));
        }
    }
}
