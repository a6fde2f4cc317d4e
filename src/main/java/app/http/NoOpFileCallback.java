/*
 * Empty Listener and ProgressListener for File results. Every callback, from pending and start
 * through progress, retry, failure, error and success, does nothing, for callers that need a
 * listener but ignore its events.
 */
package app.http;

import app.task.Listener;
import app.task.ProgressListener;
import app.task.TaskException;

import java.io.File;

public class NoOpFileCallback implements   Listener<File>,  ProgressListener<File> {
    @Override
    public void onRetry() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(TaskException e) {

    }

    @Override
    public void onError(Throwable t, boolean enableRetry) {

    }

    @Override
    public void onSuccess(File result) {
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }

    @Override
    public void onPending() {
    }
}
