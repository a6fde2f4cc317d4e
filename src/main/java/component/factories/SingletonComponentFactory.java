package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.Cleaner;

/**
 * Ignores the container. The instance comes from the static accessor on Cleaner.
 */
public final class SingletonComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return Cleaner.create();
    }
}
