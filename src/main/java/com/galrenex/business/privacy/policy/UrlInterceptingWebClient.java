/*
 * Loads any request whose URL ends in ".html" itself over HttpURLConnection and returns the stream
 * to the WebView as UTF-8 text/html. Every other request, and any fetch that throws IOException,
 * falls back to the default handling. Both navigation overloads delegate to the activity's
 * handleUrl. The page lifecycle callbacks come from the inherited PageWebClient.
 */
package com.galrenex.business.privacy.policy;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.Logger;

class UrlInterceptingWebClient extends WebViewActivity.PageWebClient {
    final WebViewActivity outerActivity;

    UrlInterceptingWebClient(WebViewActivity outerActivity) {
        // PageWebClient is an inner class, so the qualified super call binds it to this activity;
        // its loading and error callbacks then act on this activity's binding.
        outerActivity.super();
        this.outerActivity = outerActivity;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Matches the suffix only, so "a.html?x=1" or "a.htm" go to the default handling.
        if (url.endsWith(".html")) {
            try {
                // 使用HttpURLConnection从网络加载HTML文件
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                // getInputStream throws IOException for HTTP error statuses such as 404, which
                // lands in the catch below and falls back.
                connection.connect();

                // 获取HTML文件的输入流
                InputStream inputStream = connection.getInputStream();

                // 返回WebResourceResponse，指定MIME类型和编码
                return new WebResourceResponse("text/html", "UTF-8", inputStream);
            } catch (IOException e) {
                // 如果网络请求失败，记录异常并继续原始WebResourceRequest处理
                Logger.exception("WebViewActivity", e);
            }
        }
        // 如果不是HTML文件或者请求失败，则使用原始的WebResourceRequest处理
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Both overloads send the URL to handleUrl; a true result stops the WebView from loading it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return outerActivity.handleUrl(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return outerActivity.handleUrl(view, url);
    }

}
