package com.galrenex.basic.common.utils.ttlv;

import com.galrenex.basic.common.utils.ttlv.model.EncodeResult;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;

/**
 * Plain (unencrypted) encoding of commands sent through the cloud, with shared packet ids.
 */
public class TtlvHelper {
    private static final TtlvHelper INSTANCE = new TtlvHelper();

    private final TtlvEncoder encoder = new TtlvEncoder();

    public static TtlvHelper getInstance() {
        return INSTANCE;
    }

    public EncodeResult encode(QuecTtlvCommandModel model) {
        return encoder.encode(model);
    }

    /** The next message id, 2..65534. */
    public int nextMsgId() {
        return encoder.nextPacketId();
    }
}
