// Stand-in for the Matter (CHIP) Android controller's chip.setuppayload.SetupPayloadParser (Matter/CHIP is not served): it reads the QR code format of the Matter specification (5.1.3).
package chip.setuppayload;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a Matter setup code: the QR code text "MT:" + base-38 of the 88-bit payload (version 3
 * bits, vendor id 16, product id 16, commissioning flow 2, discovery capabilities 8,
 * discriminator 12, setup PIN 27, padding 4, least significant bit first), optionally followed by
 * TLV data.
 */
public class SetupPayloadParser {
    private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";

    public static class SetupPayloadException extends Exception {
        public SetupPayloadException(String message) {
            super(message);
        }
    }

    public SetupPayload parseQrCode(String qrCode) throws SetupPayloadException {
        if (qrCode == null || !qrCode.startsWith("MT:")) throw new SetupPayloadException("not a Matter QR code");
        byte[] bytes = base38Decode(qrCode.substring(3));
        if (bytes.length < 11) throw new SetupPayloadException("payload too short");
        int[] pos = {0};
        SetupPayload p = new SetupPayload();
        p.version = (int) bits(bytes, pos, 3);
        p.vendorId = (int) bits(bytes, pos, 16);
        p.productId = (int) bits(bytes, pos, 16);
        p.commissioningFlow = (int) bits(bytes, pos, 2);
        int capabilities = (int) bits(bytes, pos, 8);
        for (DiscoveryCapability c : DiscoveryCapability.values()) {
            if ((capabilities & (1 << c.ordinal())) != 0) p.discoveryCapabilities.add(c);
        }
        p.discriminator = (int) bits(bytes, pos, 12);
        p.setupPinCode = bits(bytes, pos, 27);
        readOptionalData(bytes, 11, p);
        return p;
    }

    private static byte[] base38Decode(String text) throws SetupPayloadException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i += 5) {
            int len = Math.min(5, text.length() - i);
            long value = 0;
            for (int j = len - 1; j >= 0; j--) {
                int digit = BASE38.indexOf(text.charAt(i + j));
                if (digit < 0) throw new SetupPayloadException("not a base-38 character: " + text.charAt(i + j));
                value = value * 38 + digit;
            }
            int n = len == 5 ? 3 : len == 4 ? 2 : len == 2 ? 1 : -1;
            if (n < 0) throw new SetupPayloadException("bad base-38 length");
            for (int b = 0; b < n; b++) {
                out.write((int) (value & 0xFF));
                value >>= 8;
            }
        }
        return out.toByteArray();
    }

    private static long bits(byte[] bytes, int[] pos, int count) {
        long value = 0;
        for (int i = 0; i < count; i++, pos[0]++) {
            if ((bytes[pos[0] / 8] >> (pos[0] % 8) & 1) != 0) value |= 1L << i;
        }
        return value;
    }

    /** The optional TLV data: an anonymous structure of context-tagged strings and integers. */
    private static void readOptionalData(byte[] b, int i, SetupPayload p) {
        if (i >= b.length || (b[i] & 0xFF) != 0x15) return;
        i++;
        while (i < b.length && (b[i] & 0xFF) != 0x18) {
            int control = b[i++] & 0xFF;
            if ((control >> 5) != 1 || i >= b.length) return;
            OptionalQRCodeInfo info = new OptionalQRCodeInfo();
            info.tag = b[i++] & 0xFF;
            int type = control & 0x1F;
            if (type == 0x0C) {
                int len = b[i++] & 0xFF;
                info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
                info.data = new String(b, i, len, StandardCharsets.UTF_8);
                i += len;
            } else if (type <= 0x07) {
                int size = 1 << (type & 0x3);
                long v = 0;
                for (int k = 0; k < size; k++) v |= (long) (b[i + k] & 0xFF) << (8 * k);
                i += size;
                info.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_INT32;
                info.int32 = (int) v;
            } else {
                // Any other element type ends the reading and drops the elements after it, which
                // the Matter TLV format does not require: it also defines UTF-8 strings with 2-,
                // 4- or 8-byte lengths (element types 0x0D to 0x0F), and this stub reads only the
                // 1-byte-length form 0x0C.
                return;
            }
            p.optionalQRCodeInfo.put(info.tag, info);
        }
    }
}
