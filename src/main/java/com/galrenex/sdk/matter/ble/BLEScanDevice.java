package com.galrenex.sdk.matter.ble;

import com.galrenex.basic.common.utils.GsonUtil;

/** A commissionable Matter device seen over BLE: its address, name and advertised discriminator. */
public class BLEScanDevice {
    public String address;
    public String name;
    public int discriminator;
    public int vendorId;
    public int productId;
    public int rssi;

    public String toJson() {
        return GsonUtil.INSTANCE.toJson(this);
    }
}
