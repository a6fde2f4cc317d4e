/*
 * Send filter that returns 0 for every device and message, without examining either.
 */
package app.session;

import app.filter.SendFilter;

import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;

public class DefaultSendFilter implements SendFilter {
    @Override
    public int filter(Device device, MessageModel message) {
        return 0;
    }
}
