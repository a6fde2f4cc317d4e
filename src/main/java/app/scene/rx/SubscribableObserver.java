/*
 * Observer callbacks for items, completion and errors, plus the subscription's Disposable.
 */
package app.scene.rx;

import io.reactivex.disposables.Disposable;

public interface SubscribableObserver<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T t);

    void onSubscribe(Disposable disposable);
}
