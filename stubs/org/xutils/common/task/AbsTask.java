// Stand-in for xUtils3's AbsTask (xUtils is not served): a task
// with a result of type T, the type app.task.TaskExecutor hands around.
package org.xutils.common.task;

public abstract class AbsTask<T> {
}
