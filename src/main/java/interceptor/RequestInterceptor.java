package interceptor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the cloud the app's language, so its messages come back in it.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Accept-Language") == null) {
            request = request.newBuilder().header("Accept-Language", Locale.getDefault().toLanguageTag()).build();
        }
        return chain.proceed(request);
    }
}
