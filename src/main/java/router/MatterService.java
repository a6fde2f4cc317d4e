package router;

import com.galrenex.sdk.matter.api.MatterInfo;

/** Where the device list hands each Matter device's commissioning info before its channel opens. */
public interface MatterService {
    void setMatterInfo(MatterInfo info);

    /** Brings the Matter devices' info up to date (the list calls it when it holds Matter devices); onDone may be null. */
    void refresh(Runnable onDone);
}
