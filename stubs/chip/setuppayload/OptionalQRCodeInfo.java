// Stand-in for the Matter (CHIP) Android controller's chip.setuppayload.OptionalQRCodeInfo (Matter/CHIP is not served).
package chip.setuppayload;

/** One optional field of a Matter QR code (a TLV element after the fixed payload): its tag and its text or number. */
public class OptionalQRCodeInfo {
    public enum OptionalQRCodeInfoType {
        TYPE_STRING,
        TYPE_INT32
    }

    public int tag;
    public OptionalQRCodeInfoType type;
    public String data;
    public int int32;
}
