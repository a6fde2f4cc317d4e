package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.CloseGuard;
import com.google.mlkit.common.sdkinternal.Cleaner;

/**
 * The Cleaner argument is fetched at creation time rather than deferred through a provider.
 */
public final class InternalComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new CloseGuard.Factory(componentContainer.get(Cleaner.class));
    }
}
