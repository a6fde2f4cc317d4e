package ttlv;

import com.galrenex.basic.common.utils.HexUtils;
import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.TtlvUtil;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;

/**
 * Readable text of a TTLV packet, for logs; the hex of anything that is not one.
 */
public final class Decoder {
    private Decoder() {
    }

    public static String decode(byte[] packet) {
        if (packet == null) return "";
        try {
            Object parsed = new DecodeTools().parse(packet);
            if (parsed instanceof QuecTtlvCommandModel) {
                return TtlvUtil.INSTANCE.toLogString((QuecTtlvCommandModel) parsed);
            }
        } catch (Exception ignored) {
            // not a TTLV packet
        }
        return HexUtils.bytesToHexString(packet);
    }
}
