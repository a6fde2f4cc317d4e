package router;

import com.galrenex.sdk.matter.api.MatterInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The MatterService in ServiceRegistry: it keeps each Matter device's info by "pk_dk". */
public class MatterInfoStore implements MatterService {
    private final Map<String, MatterInfo> infos = new ConcurrentHashMap<>();

    @Override
    public void setMatterInfo(MatterInfo info) {
        infos.put(info.productKey + "_" + info.deviceKey, info);
    }

    public MatterInfo get(String productKey, String deviceKey) {
        return infos.get(productKey + "_" + deviceKey);
    }

    /**
     * The infos come from the list's own device data, handed over each time the list's channels
     * open (devicelist.DeviceListManager), so they are up to date already; onDone runs at once.
     */
    @Override
    public void refresh(Runnable onDone) {
        if (onDone != null) onDone.run();
    }
}
