package com.galrenex.basic.common.utils.ttlv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A TTLV command to or from a device: command id, packet id and TTLV payload items.
 */
public class QuecTtlvCommandModel {
    private int cmd;
    private int packetID;
    private List<TTLVData<?>> payloads = new ArrayList<>();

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

    public List<TTLVData<?>> getPayloads() {
        return payloads;
    }

    public void setPayloads(List<TTLVData<?>> payloads) {
        this.payloads = payloads;
    }
}
