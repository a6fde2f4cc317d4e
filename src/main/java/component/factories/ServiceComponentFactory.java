package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.dPGOFNZ1db_2;

import service.ServiceRegistration;

/**
 * Same dependency as ClientComponentFactory. dPGOFNZ1db_2 is fetched immediately, not deferred
 * through a provider.
 */
public final class ServiceComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new ServiceRegistration(componentContainer.get(dPGOFNZ1db_2.class));
    }
}
