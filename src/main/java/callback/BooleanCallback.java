package callback;

/**
 * Receives a single result as a boxed Boolean, which may be null.
 */
public interface BooleanCallback {

    void onResult(Boolean value);
}
