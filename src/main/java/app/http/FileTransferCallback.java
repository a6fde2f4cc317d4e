/*
 * Receives upload lifecycle events: start, byte progress, cancel, error and final result.
 */
package app.http;

public interface FileTransferCallback
{
    void onStart();
    void onProgress(long current, long total);
    void onCancel();
    void onError(Throwable error);
    void onComplete(String result);
}
