/*
 * Listener that also tests a result, giving a boolean verdict.
 */
package app.task;

public interface ResultFilter<ResultType> extends Listener<ResultType> {

  boolean test(ResultType result);
}
