package decode;

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel;

/**
 * Packets found in a stream of received chunks.
 */
public interface OnReceiveCallback {
    /** A chunk was kept while the packet is incomplete (hex of what is buffered). */
    void onProcessing(String data);

    void onReceive(QuecTtlvCommandModel model);

    void onTransparent(QuecTtlvTransparentModel model);
}
