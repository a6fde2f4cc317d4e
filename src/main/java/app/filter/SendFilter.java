package app.filter;

import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;

/**
 * Decides whether a message may go over a protocol: 0 lets it pass.
 */
public interface SendFilter {
    int filter(Device device, MessageModel message);
}
