package com.galrenex.oem.config.common;

/**
 * Where the cloud is: the base URL of its HTTP API and the URL of its WebSocket. The network
 * layer reads them on every request, so a change applies to the next request.
 */
public class QuecCloudModel {
    private String baseUrl = "";
    private String webSocketUrl = "";

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
