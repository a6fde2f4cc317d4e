package app.task;

/**
 * Adds retry, progress and pending callbacks to the basic Listener events.
 */
public interface ProgressListener<ResultType> extends Listener<ResultType> {

  void onRetry();

  /**
   * 任务进度
   *
   * @param current 当前进度
   * @param total 总进度
   * @param done 是否完成
   */
  void onProgress(long current, long total, boolean done);

  void onPending();
}
