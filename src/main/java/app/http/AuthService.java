/*
 * Contract for loading the user profile asynchronously and refreshing a token synchronously.
 */
package app.http;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

public interface AuthService {
    void fetchUserInfo(IHttpCallBack callBack);
    String refreshToken(String refreshToken) throws Throwable;
}
