/*
 * Listener that reports the reflective Type of its result, which can describe generic types.
 */
package app.task;

import java.lang.reflect.Type;

public interface TypedListener<ResultType> extends Listener<ResultType> {

  Type getResultType();
}
