/*
 * Builds sessions by protocol: Q_WS creates a WsSession for the device, while MATTER delegates to
 * the static matterFactory, giving null if it is unset. Other protocols also give null.
 * getProtocols reports MATTER and Q_WS, which SessionRegistry uses to pre-create caches.
 */
package app.session;

import app.api.Session;
import app.protocol.Protocol;
import app.ws.WsSession;

import com.galrenex.sdk.iot.protocol.inter.device.Device;

import java.util.Arrays;
import java.util.List;

public class ChannelSessionFactory implements Session.SessionFactory {

    public static Session.SessionFactory matterFactory;

    @Override
    public Session createSession(Protocol protocol, Device device) {
        Session session = null;
        switch (protocol) {
            case Q_WS:
                session = new WsSession(device);
                break;
            case MATTER:
                if (matterFactory != null) {
                    session = matterFactory.createSession(protocol, device);
                }

                break;
        }

        return session;
    }

    @Override
    public List<Protocol> getProtocols() {
        return Arrays.asList(Protocol.MATTER, Protocol.Q_WS);
    }
}
