/*
 * OkHttp interceptor that reads the token from AccountSession on every request, so a login or
 * logout applies to the next call without rebuilding the client.
 */
package interceptor;

import session.AccountSession;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token to cloud requests that carry none.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AccountSession.getToken();
        // A header already set by the caller is kept, and a null or empty token adds nothing,
        // leaving the request unchanged.
        if (request.header("Authorization") == null && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
