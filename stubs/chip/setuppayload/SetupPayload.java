// Stand-in for the Matter (CHIP) Android controller's chip.setuppayload.SetupPayload (Matter/CHIP is not served).
package chip.setuppayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What a Matter setup code tells: the device's vendor and product, how to find it, and its setup PIN. */
public class SetupPayload {
    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public Set<DiscoveryCapability> discoveryCapabilities = new HashSet<>();
    public int discriminator;
    public long setupPinCode;
    public Map<Integer, OptionalQRCodeInfo> optionalQRCodeInfo = new HashMap<>();
}
