/*
 * Handle for a task that can be cancelled and asked whether it was.
 */
package app.task;

public interface Cancellable {

  /** 取消当前的任务 */
  void cancel();

  /** 任务是否已经取消 */
  boolean isCancelled();
}
