/*
 * Wraps a QuecDeviceModel for the protocol layer and reads its channel id, product key and device
 * key from it. Equality and hash use only the channel id, so two wrappers of different models with
 * the same channel id count as one device, for example as map or set keys.
 */
package com.galrenex.sdk.iot.protocol.inter.device;

import com.galrenex.basic.common.entity.QuecDeviceModel;

import java.util.Objects;

/**
 * A device as the protocol layer sees it; equal by channel id.
 */
public class Device {
    private final QuecDeviceModel model;

    public Device(QuecDeviceModel model) {
        this.model = model;
    }

    public QuecDeviceModel getModel() {
        return model;
    }

    public String getKey() {
        return model.getChannelId();
    }

    public String getChannelId() {
        return model.getChannelId();
    }

    public String getPk() {
        return model.getProductKey();
    }

    public String getDk() {
        return model.getDeviceKey();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && Objects.equals(getKey(), ((Device) o).getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey());
    }
}
