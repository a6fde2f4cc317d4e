/*
 * Converts an upstream RxJava Observable into a new ObservableSource.
 */
package app.scene.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public interface SceneTransformer {
    ObservableSource transform(Observable upstream);
}
