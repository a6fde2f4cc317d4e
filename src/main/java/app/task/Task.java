/*
 * Listener that also computes its result from prepared input, free to throw any Throwable.
 */
package app.task;

public interface Task<PrepareType, ResultType> extends Listener<ResultType> {

  ResultType call(PrepareType data) throws Throwable;
}
