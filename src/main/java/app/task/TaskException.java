/*
 * Unchecked exception carrying only a message, as passed to Listener.onFailure.
 */
package app.task;

public class TaskException extends RuntimeException {

  public TaskException(String message) {
    super(message);
  }
}
