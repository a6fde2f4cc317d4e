/*
 * Runs Runnables and wraps xUtils AbsTask instances, keeping their result type.
 */
package app.task;

import org.xutils.common.task.AbsTask;

public interface TaskExecutor {

  void run(Runnable runnable);

  <T> AbsTask<T> wrap(AbsTask<T> task);
}
