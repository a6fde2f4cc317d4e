package component.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.sH7LAhpHOd_2;
import com.google.mlkit.common.sdkinternal.tl8nbNrOse_2;

/**
 * The tl8nbNrOse_2 argument is fetched at creation time rather than deferred through a provider.
 */
public final class InternalComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new sH7LAhpHOd_2(componentContainer.get(tl8nbNrOse_2.class));
    }
}
