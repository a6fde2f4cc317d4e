package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import com.google.mlkit.common.sdkinternal.model.ModelFileHelper;

/**
 * Same dependency as ClientComponentFactory. MlKitContext is fetched immediately, not deferred
 * through a provider.
 */
public final class ServiceComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new ModelFileHelper(componentContainer.get(MlKitContext.class));
    }
}
