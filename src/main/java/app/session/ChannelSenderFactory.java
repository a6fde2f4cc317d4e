/*
 * Chooses a send filter by protocol. Q_WS gets a new DefaultSendFilter, MATTER delegates to the
 * static matterSenderFactory, and any other protocol gets null. MATTER also gets null when that
 * static factory has not been assigned.
 */
package app.session;

import app.api.Session;
import app.filter.SendFilter;
import app.protocol.Protocol;

import com.galrenex.sdk.iot.protocol.inter.device.Device;

public class ChannelSenderFactory implements Session.SenderFactory {

    public static Session.SenderFactory matterSenderFactory;

    @Override
    public SendFilter createSendFilter(Protocol protocol, Device device) {
        SendFilter sendFilter = null;
        switch (protocol) {
            case Q_WS:
                sendFilter = new DefaultSendFilter();
                break;
            case MATTER:
                if (matterSenderFactory != null) {
                    sendFilter = matterSenderFactory.createSendFilter(protocol, device);
                }
                break;
        }

        return sendFilter;
    }
}
