package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import com.google.mlkit.common.internal.model.zzg;

/**
 * Fetches MlKitContext from the container at creation time, not through a provider.
 */
public final class ClientComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzg(componentContainer.get(MlKitContext.class));
    }
}
