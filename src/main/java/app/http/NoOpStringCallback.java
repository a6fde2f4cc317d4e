/*
 * String counterpart of the empty file listener: each Listener and ProgressListener method ignores
 * its event, and onCancel is an extra no-op method not marked as an override.
 */
package app.http;

import app.task.Listener;
import app.task.ProgressListener;
import app.task.TaskException;

public class NoOpStringCallback implements Listener<String>,  ProgressListener<String> {

    @Override
    public void onRetry() {

    }

    @Override
    public void onFailure(TaskException e) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable throwable, boolean cancelled) {
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }

    @Override
    public void onPending() {
    }

    public void onCancel() {
    }
}
