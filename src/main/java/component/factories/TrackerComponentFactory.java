package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Provider;

import com.google.mlkit.common.internal.model.zzg;
import com.google.mlkit.common.model.CustomRemoteModel;
import com.google.mlkit.common.model.RemoteModelManager;

/**
 * Takes a provider, so zzg is not resolved here. The definition is keyed by
 * CustomRemoteModel.class for SetComponentFactory to collect.
 */
public final class TrackerComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        Provider provider = componentContainer.getProvider(zzg.class);
        return new RemoteModelManager.RemoteModelManagerRegistration(CustomRemoteModel.class, provider);
    }
}
