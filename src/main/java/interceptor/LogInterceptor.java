/*
 * OkHttp interceptor that writes one debug line before a request goes on and one after its
 * response comes back, under the tag HttpService.
 */
package interceptor;

import app.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each cloud request and the status it got.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "HttpService";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The time covers everything after this interceptor in the chain, e.g. a start at 1000 and
        // an answer at 1250 logs 250ms; if proceed throws, no closing line is written.
        long start = System.currentTimeMillis();
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
