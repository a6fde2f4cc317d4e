/*
 * Result filter that also reports, through shouldHandle, whether it should handle anything.
 */
package app.task;

public interface ValidatingListener<ResultType> extends ResultFilter<ResultType> {

  boolean shouldHandle();
}
