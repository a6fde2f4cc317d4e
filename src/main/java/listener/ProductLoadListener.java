package listener;

import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;

import java.util.List;

/** Receives a product's TSL properties merged with the device's current values. */
public interface ProductLoadListener {
    void onSuccess(List<QuecProductTSLPropertyModel> models);

    void onError(Throwable error);
}
