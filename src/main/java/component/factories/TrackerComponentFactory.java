package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Provider;

import client.ClientRegistration;
import componenttypekey.ComponentCollection;
import componenttypekey.ComponentType;

/**
 * Takes a provider, so ClientRegistration is not resolved here. The definition is keyed by
 * ComponentType.class for SetComponentFactory to collect.
 */
public final class TrackerComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        Provider<ClientRegistration> provider = componentContainer.getProvider(ClientRegistration.class);
        return new ComponentCollection.ComponentDefinition(ComponentType.class, provider);
    }
}
