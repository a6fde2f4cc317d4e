package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.tl8nbNrOse_2;

/**
 * Ignores the container. The instance comes from the static accessor on tl8nbNrOse_2.
 */
public final class SingletonComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return tl8nbNrOse_2.tl8nbNrOse();
    }
}
