package barcode;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.dPGOFNZ1db_2;
import com.google.mlkit.vision.barcode.internal.ufTv70vAQt;

/**
 * Builds ufTv70vAQt from the dPGOFNZ1db_2 component, which the container must already provide.
 */
public final class BarcodeComponentFactory implements ComponentFactory {
  @Override
  public final Object create(ComponentContainer container) {
    return new ufTv70vAQt(container.get(dPGOFNZ1db_2.class));
  }
}
