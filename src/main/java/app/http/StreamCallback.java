/*
 * Receives streamed response events: status, each message, completion, or a coded error.
 */
package app.http;

public interface StreamCallback {
    void onStatus(int code);
    void onMessage(String message);
    void onFinish();
    void onError(int code, Throwable error);
}
