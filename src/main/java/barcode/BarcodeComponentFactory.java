package barcode;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.internal.zzi;

/**
 * Builds zzi from the MlKitContext component, which the container must already provide.
 */
public final class BarcodeComponentFactory implements ComponentFactory {
  @Override
  public final Object create(ComponentContainer container) {
    return new zzi(container.get(MlKitContext.class));
  }
}
