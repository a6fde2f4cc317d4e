/*
 * Callbacks a task reports through: start, failure, success, or error with a cancelled flag.
 */
package app.task;

public interface Listener<ResultType> {

  void onStart();

  void onFailure(TaskException exception);

  void onSuccess(ResultType result);

  void onError(Throwable throwable, boolean cancelled);
}
