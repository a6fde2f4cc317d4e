/*
 * Sends the app's HTTP calls through one OkHttp client with 20-second timeouts and a fixed chain
 * of interceptors. get builds GET and DELETE requests that carry their parameters in the URL, or
 * POST and PUT requests with a JSON or form body. It adds HeaderManager's global headers before
 * the caller's own and routes replies through QueryCallback or FormCallback, which call back into
 * handleResponse on the main thread. streamRequest opens a server-sent-events stream on a copy of
 * the client with a caller-chosen timeout. uploadFile hands a multipart request to UploadManager
 * and translates its events into FileTransferCallback calls.
 */
package app.http.okhttp;

import interceptor.CacheInterceptor;
import interceptor.HeaderInterceptor;
import interceptor.LogInterceptor;
import interceptor.RequestInterceptor;
import interceptor.RetryInterceptor;

import session.AccountSession;
import network.HeaderManager;
import network.HostnameVerifierProvider;
import app.http.FileTransferCallback;
import app.http.HttpService;
import app.http.NoOpStringCallback;
import app.http.StreamCallback;
import http.HttpMethod;
import app.log.Logger;
import sign.SignInterceptor;
import transfer.FetchRequest;
import upload.UploadManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.json.JSONObject;

public class OkHttpService implements HttpService {

    /**
     * Built once in the constructor, used by get, returned by getClient and copied by
     * streamRequest, so its connection pool and interceptors carry over to all of them.
     */
    private final OkHttpClient client;
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    public OkHttpService() {
        // Application interceptors run in the order added, so HeaderInterceptor sees each request
        // first and CacheInterceptor last. callTimeout caps the whole call at 20 seconds,
        // including whatever the interceptors do.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .callTimeout(20L, TimeUnit.SECONDS)
                .hostnameVerifier(HostnameVerifierProvider.get())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new SignInterceptor())
                .addInterceptor(new CacheInterceptor())
                .build();
    }

    // A reply only counts as successful when its JSON carries a numeric "code" field
    final void handleResponse(String result, IHttpCallBack callback) {
        // Stays null unless the text parses as a JSON object with an int-coercible code. The value
        // itself is never checked, so {"code":500} reaches onSuccess, while an empty string, plain
        // text or {"msg":"x"} reaches onError.
        Integer code = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                code = new JSONObject(result).getInt("code");
            } catch (Exception e) {
                Logger.error("http request fail: " + e);
            }
        }
        if (code != null) {
            callback.onSuccess(result);
        } else {
            callback.onError(new Exception("http request fail"));
        }
    }

    @Override
    public void get(String url, HttpMethod method, Map<String, String> queryParams, Map<String, String> headers, IHttpCallBack callback) {
        Request request = null;
        // GET and DELETE put every queryParams entry, a json entry included, into the URL. Any
        // other method besides POST and PUT sends nothing and never calls callback.
        if (method == HttpMethod.GET || method == HttpMethod.DELETE) {
            Request.Builder requestBuilder = new Request.Builder();
            HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
            if (queryParams != null && queryParams.size() > 0) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            requestBuilder.url(httpBuilder.build());
            // Global headers are added first and caller headers after. addHeader appends rather
            // than replaces, so a name present in both maps is sent twice.
            Map<String, String> headers1 = HeaderManager.getInstance().getHeaders();
            if (headers1 != null && headers1.size() > 0) {
                for (Map.Entry<String, String> entry : headers1.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            // With a json entry, DELETE sends that string both as a JSON body and as a query
            // parameter. The body is built for GET too but is never attached.
            if (queryParams != null && queryParams.containsKey("json")) {
                RequestBody body = RequestBody.create(queryParams.get("json"), jsonMediaType);
                if (method == HttpMethod.GET) {
                    request = requestBuilder.build();
                } else if (method == HttpMethod.DELETE) {
                    request = requestBuilder.delete(body).build();
                }
            } else {
                if (method == HttpMethod.GET) {
                    request = requestBuilder.build();
                } else if (method == HttpMethod.DELETE) {
                    request = requestBuilder.delete().build();
                }
            }
            // GET and DELETE replies go to QueryCallback, and POST and PUT replies go to
            // FormCallback. Both end in handleResponse on the main thread.
            client.newCall(request).enqueue(new QueryCallback(this, callback));
        } else if (method == HttpMethod.POST || method == HttpMethod.PUT) {
            Request.Builder requestBuilder = new Request.Builder();
            RequestBody body;
            // A json entry makes the body that JSON string alone, and every other entry is
            // dropped. Otherwise all entries are form-encoded, and null or empty queryParams give
            // an empty form body. Example: {"json":"{}","id":"7"} posts {} and never sends id.
            if (queryParams != null && queryParams.containsKey("json")) {
                body = RequestBody.create(queryParams.get("json"), jsonMediaType);
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (queryParams != null && queryParams.size() > 0) {
                    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                body = formBuilder.build();
            }

            Map<String, String> headers1 = HeaderManager.getInstance().getHeaders();
            if (headers1 != null && headers1.size() > 0) {
                for (Map.Entry<String, String> entry : headers1.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            if (method == HttpMethod.POST) {
                request = requestBuilder.url(url).post(body).build();
            }
            if (method == HttpMethod.PUT) {
                request = requestBuilder.url(url).put(body).build();
            }
            client.newCall(request).enqueue(new FormCallback(this, callback));
        }
    }

    /**
     * Behaves like get with no per-call headers; for POST and PUT, queryParams become the request
     * body.
     */
    @Override
    public void request(String url, HttpMethod method, Map<String, String> queryParams, IHttpCallBack callback) {
        get(url, method, queryParams, null, callback);
    }

    @Override
    public void streamRequest(String url, int timeout, HttpMethod method, Map<String, String> queryParams, Map<String, String> headers, StreamCallback callback) {
        // The derived client shares the base client's pool and interceptors but sets its read and
        // call timeouts to timeout seconds, so a stream is not cut off at 20 seconds. OkHttp
        // treats 0 as no timeout.
        OkHttpClient customClient = this.client.newBuilder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .callTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder();
        // Only the caller's headers are added here; HeaderManager's global headers are not, unlike
        // in get.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Without a json entry, a POST sends an empty form body. Every method other than POST goes
        // out as a plain GET and ignores the body.
        RequestBody body = new FormBody.Builder().build();
        if (queryParams != null && queryParams.containsKey("json")) {
            body = RequestBody.create(queryParams.get("json"), MediaType.get("application/json; charset=utf-8"));
        }

        Request request;
        if (method == HttpMethod.POST) {
            request = requestBuilder.url(url).post(body).build();
        } else {
            request = requestBuilder.url(url).build();
        }
        EventSource.Factory factory = EventSources.createFactory(customClient);
        factory.newEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                // Each listener event is posted to the main looper, so callback methods run there
                // in the order OkHttp delivered them. onOpen reports the HTTP status code.
                new Handler(Looper.getMainLooper()).post(() -> callback.onStatus(response.code()));
            }

            @Override
            public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                // Only the data field reaches the callback; the event id and type are dropped.
                new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(data));
            }

            @Override
            public void onClosed(@NonNull EventSource eventSource) {
                new Handler(Looper.getMainLooper()).post(callback::onFinish);
            }

            @Override
            public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                // No response exists when the connection itself failed
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(response != null ? response.code() : -1, t));
            }
        });
    }

    @Override
    public void uploadFile(String uploadUrl, String fileName, File file, Map<String, String> params, FileTransferCallback callback) {
        FetchRequest request = new FetchRequest(uploadUrl);
        // The token header comes first, then the global headers, then each params entry, which is
        // attached as a header rather than as a form field.
        request.addHeader("Authorization", AccountSession.getToken());
        Map<String, String> headers = HeaderManager.getInstance().getHeaders();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request.setMultipart(true);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        request.addFile(fileName, file, null);
        // Each upload event maps to one FileTransferCallback method. The cancelled flag of onError
        // and the done flag of onProgress are dropped, and unlike get, no switch to the main
        // thread happens here.
        UploadManager.getInstance().upload(request, new NoOpStringCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String response) {
                callback.onComplete(response);
            }

            @Override
            public void onError(Throwable throwable, boolean cancelled) {
                callback.onError(throwable);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onProgress(long currentLength, long totalLength, boolean done) {
                callback.onProgress(currentLength, totalLength);
            }
        });
    }

    /**
     * Returns the shared 20-second client itself, not the longer-timeout copy built in
     * streamRequest.
     */
    @Override
    public OkHttpClient getClient() {
        return client;
    }
}
