package network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The hostname check used by the cloud HTTP clients: the platform's default one.
 */
public class HostnameVerifierProvider {

    public static HostnameVerifier get() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
