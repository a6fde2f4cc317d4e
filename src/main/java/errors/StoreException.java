/*
 * A checked exception that carries only a text message and no cause.
 */
package errors;

public class StoreException extends Exception {
	private static final long serialVersionUID = -8500822088036526862L;
	public StoreException(String message) {
		super(message);
	}
}
