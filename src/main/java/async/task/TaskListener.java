/*
 * Receives one result wrapped in a PriorityTask.
 */
package async.task;

public interface TaskListener<T> {

    void onResult(final PriorityTask<T> result);

}
