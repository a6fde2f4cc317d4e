/*
 * Listens for finished tasks and turns each one into a request run by a call executor. The client,
 * path and both converters are fixed at construction and combined with the task into an
 * AutoDeleteIntent. Tasks delivered through onResult are sent with handleError, which discards any
 * exception.
 */
package app.di;

import async.task.Encoding;
import async.task.ExceptionCallback;
import async.task.PriorityTask;
import async.task.TaskListener;
import async.task.Transformer;

final class RequestCall<T> implements TaskListener<T> {

    // Default callback: errors are ignored.
    static void handleError(Exception ex) {
    }

    private final ChannelManager client;
    private final String path;
    private final Encoding requestConverter;
    private final Transformer<T, byte[]> responseConverter;
    private final CallExecutor callExecutor;

    RequestCall(ChannelManager client,
                String path,
                Encoding requestConverter,
                Transformer<T, byte[]> responseConverter,
                CallExecutor callExecutor) {
        this.client = client;
        this.path = path;
        this.requestConverter = requestConverter;
        this.responseConverter = responseConverter;
        this.callExecutor = callExecutor;
    }

    /**
     * Builds a fresh intent per call from the stored fields plus this task, and passes the
     * caller's callback to the executor unchanged.
     */
    public void enqueueCall(PriorityTask<T> task, ExceptionCallback callback) {
        callExecutor.execute(
                AutoDeleteIntent.builder()
                        .client(client)
                        .task(task)
                        .path(path)
                        .responseConverter(responseConverter)
                        .requestConverter(requestConverter)
                        .build(),
                callback
        );
    }

    @Override
    public void onResult(PriorityTask<T> task) {
        // Uses the no-op handler, so failures of calls started this way are not reported anywhere.
        enqueueCall(task, RequestCall::handleError);
    }

}
