package com.galrenex.basic.common.utils.ttlv.model;

/**
 * Raw bytes sent to or received from a device outside the TTLV items (transparent data).
 */
public class QuecTtlvTransparentModel {
    private int cmd;
    private int packetID;
    private byte[] payloads = new byte[0];

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getPacketID() {
        return packetID;
    }

    public void setPacketID(int packetID) {
        this.packetID = packetID;
    }

    public byte[] getPayloads() {
        return payloads;
    }

    public void setPayloads(byte[] payloads) {
        this.payloads = payloads;
    }
}
