package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.QPwSgHmfSI_2;
import com.google.mlkit.common.sdkinternal.vh4UzZ2ALF;

/**
 * Passes a provider, so QPwSgHmfSI_2 is created only if that provider is asked for it.
 */
public final class LazyComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new vh4UzZ2ALF(componentContainer.getProvider(QPwSgHmfSI_2.class));
    }
}
