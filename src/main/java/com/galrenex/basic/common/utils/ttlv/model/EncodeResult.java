package com.galrenex.basic.common.utils.ttlv.model;

/**
 * An encoded packet: its packet id and command, and the bytes to send.
 */
public class EncodeResult {
    private final short packetId;
    private final short cmd;
    private final byte[] cmdData;

    public EncodeResult(short packetId, short cmd, byte[] cmdData) {
        this.packetId = packetId;
        this.cmd = cmd;
        this.cmdData = cmdData;
    }

    public short getPacketId() {
        return packetId;
    }

    public short getCmd() {
        return cmd;
    }

    public byte[] getCmdData() {
        return cmdData;
    }
}
