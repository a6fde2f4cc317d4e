package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.dPGOFNZ1db_2;

import client.ClientRegistration;

/**
 * Fetches dPGOFNZ1db_2 from the container at creation time, not through a provider.
 */
public final class ClientComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new ClientRegistration(componentContainer.get(dPGOFNZ1db_2.class));
    }
}
