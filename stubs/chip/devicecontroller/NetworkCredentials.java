// Stand-in for the Matter (CHIP) Android controller's chip.devicecontroller.NetworkCredentials (Matter/CHIP is not served).
package chip.devicecontroller;

/** The network a commissioned Matter device is to join: here a Wi-Fi network's name and password. */
public final class NetworkCredentials {
    private final WiFiCredentials wiFiCredentials;

    private NetworkCredentials(WiFiCredentials wiFiCredentials) {
        this.wiFiCredentials = wiFiCredentials;
    }

    public static NetworkCredentials forWiFi(WiFiCredentials wiFiCredentials) {
        return new NetworkCredentials(wiFiCredentials);
    }

    public WiFiCredentials getWiFiCredentials() {
        return wiFiCredentials;
    }

    public static final class WiFiCredentials {
        private final String ssid;
        private final String password;

        public WiFiCredentials(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }
    }
}
