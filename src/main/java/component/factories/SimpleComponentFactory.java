package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.QPwSgHmfSI_2;

/**
 * Needs no dependencies. A new QPwSgHmfSI_2 is built on each create call.
 */
public final class SimpleComponentFactory implements ComponentFactory{
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new QPwSgHmfSI_2();
    }
}
