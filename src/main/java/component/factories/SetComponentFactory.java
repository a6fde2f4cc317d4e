package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

import componenttypekey.ComponentCollection;

/**
 * Gathers every ComponentDefinition registered in the container, such as the one
 * TrackerComponentFactory returns, into one collection.
 */
public final class SetComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        Set<ComponentCollection.ComponentDefinition> types = componentContainer.setOf(ComponentCollection.ComponentDefinition.class);
        return new ComponentCollection(types);
    }
}
