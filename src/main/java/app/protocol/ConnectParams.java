package app.protocol;

import com.galrenex.sdk.iot.protocol.inter.device.Device;

/**
 * Where a send went: the protocol and the device.
 */
public class ConnectParams {
    public final Protocol protocol;
    public final Device device;

    public ConnectParams(Protocol protocol, Device device) {
        this.protocol = protocol;
        this.device = device;
    }

    @Override
    public String toString() {
        return protocol + " " + (device == null ? "" : device.getKey());
    }
}
