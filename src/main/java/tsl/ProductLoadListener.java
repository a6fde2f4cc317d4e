package tsl;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.TSLEvent;
import com.galrenex.app.device.bean.TSLService;

import java.util.List;

/** Receives a product's TSL: its properties, events and services. */
public interface ProductLoadListener {
    void onLoaded(List<ModelBasic> properties, List<TSLEvent> events, List<TSLService> services);

    void onError(Throwable error);
}
