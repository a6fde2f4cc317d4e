// Stand-in for the Matter (CHIP) Android controller's chip.setuppayload.DiscoveryCapability (Matter/CHIP is not served).
package chip.setuppayload;

/** How a device can be found for commissioning (bits 0, 1, 2 of the setup payload's capabilities). */
public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK
}
