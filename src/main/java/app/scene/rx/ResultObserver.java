/*
 * Callback interface for typed items, completion and errors from a producer.
 */
package app.scene.rx;

public interface ResultObserver<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T t);
}
