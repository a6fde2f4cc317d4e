/*
 * Declares a fetch from a URL that returns a TaskListener.
 */
package async.task;

public interface TaskFactory {

    <T> TaskListener<T> fetch(final String url, final Class<T> clazz, final Encoding encoding, final Transformer<T, byte[]> transformer);

}
