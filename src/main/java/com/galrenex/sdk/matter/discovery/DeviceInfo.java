package com.galrenex.sdk.matter.discovery;

/** A commissionable Matter device found on the local network: its address and long discriminator. */
public class DeviceInfo {
    public String instanceName;
    public String ipAddress;
    public int port;
    public int discriminator;
}
