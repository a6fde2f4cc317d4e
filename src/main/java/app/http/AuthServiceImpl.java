/*
 * Implements the auth calls in two ways: fetchUserInfo runs through the HttpService from
 * HeaderManager and reports through a callback, while refreshToken blocks on this class's own
 * OkHttp client. Both URLs start from AccountSession.userBaseUrl.
 */
package app.http;

import session.AccountSession;
import app.log.Logger;
import network.HeaderManager;
import network.HostnameVerifierProvider;
import http.HttpMethod;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AuthServiceImpl implements AuthService {

    private final OkHttpClient httpClient;

    public AuthServiceImpl() {
        // Only refreshToken uses this client; connect, write, read and the whole call are each
        // capped at 20 seconds.
        this.httpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS)
                .hostnameVerifier(HostnameVerifierProvider.get())
                .build();
    }

    @Override
    public void fetchUserInfo(IHttpCallBack callback) {
        final String url = AccountSession.userBaseUrl() + "/enduserapi/userInfo";
        final HttpService httpService = HeaderManager.getInstance().create(HttpService.class);
        // Typed as String, so JsonCallback routes the body to onText and the caller gets the raw
        // text unparsed.
        httpService.request(url, HttpMethod.GET, null, new JsonCallback<String>() {

            @Override
            public void onError(Throwable exception) {
                callback.onError(exception);
            }

            @Override
            public void onText(String result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public String refreshToken(String refreshToken) throws Throwable {
        final FormBody formBody = new FormBody.Builder()
                .add("refreshToken", refreshToken)
                .build();
        final Request request = new Request.Builder()
                .url(AccountSession.userBaseUrl() + "/enduserapi/refreshToken")
                .put(formBody)
                .build();
        final Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            Logger.error("refreshToke", response.toString());
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        // string() reads the whole body and also closes the response.
        return response.body().string();
    }
}
