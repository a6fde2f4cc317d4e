// Stand-in for xUtils3's AbsTask (org.xutils.common.task.AbsTask; xUtils is not served): a task
// with a result of type T, the type app.task.TaskExecutor hands around.
package app.async;

public abstract class AbsTask<T> {
}
