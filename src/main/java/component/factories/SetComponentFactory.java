/*
 * Builds a RemoteModelManager from the set of RemoteModelManagerRegistration entries the container
 * collects, so registrations contributed by separate factories reach the manager together in one
 * constructor call.
 */
package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

import com.google.mlkit.common.model.RemoteModelManager;

public final class SetComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        Set<RemoteModelManager.RemoteModelManagerRegistration> types = componentContainer.setOf(RemoteModelManager.RemoteModelManagerRegistration.class);
        return new RemoteModelManager(types);
    }
}
