/*
 * Abstracts the HTTP layer. Plain requests and GETs with URL parameters answer through
 * IHttpCallBack, uploads report through FileTransferCallback, streamed requests report through
 * StreamCallback, and getClient exposes the underlying OkHttpClient.
 */
package app.http;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;
import http.HttpMethod;

public interface HttpService {
    void request(String url, HttpMethod method, Map<String, String> headers, IHttpCallBack callBack);

    void get(String url, HttpMethod method, Map<String, String> urlParameters, Map<String, String> headers, IHttpCallBack callBack);

    void uploadFile(String url, String filePath, File file, Map<String, String> headers, FileTransferCallback callBack);

    void streamRequest(String url, int type, HttpMethod method, Map<String, String> headers, Map<String, String> params,
                       StreamCallback callback);
    OkHttpClient getClient();
}
