package decode;

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;

/**
 * Result of decoding one whole packet.
 */
public interface CommandCallback {
    void onError(String message);

    void onCommandReceived(QuecTtlvCommandModel model);
}
