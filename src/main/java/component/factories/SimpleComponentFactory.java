package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/**
 * Needs no dependencies. A new MlKitThreadPool is built on each create call.
 */
public final class SimpleComponentFactory implements ComponentFactory{
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new MlKitThreadPool();
    }
}
