// Stand-in for the Matter (CHIP) Android controller's chip.devicecontroller.ChipDeviceController (Matter/CHIP is not served): commissioning a device is a device-side exchange, here a line protocol over TCP with the device stand-in (stubs/device/MatterDeviceStandIn) at the address discovery found.
package chip.devicecontroller;

import android.bluetooth.BluetoothGatt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The CHIP controller calls the app makes, on one worker thread each: PASE with the setup PIN,
 * then the commissioning steps, ending in {@link CompletionListener#onCommissioningComplete}
 * (error code 0 on success, 50 when the device refuses the PIN, 3 when the device cannot be
 * reached). The attributes a device reports while commissioned (its Basic Information, and a
 * Quec device's product key, device key and binding code) are kept by node id
 * ({@link #getReportedAttributes}).
 */
public class ChipDeviceController {
    public static final long ERROR_PIN_REFUSED = 50;
    public static final long ERROR_UNREACHABLE = 3;

    /** The controller's callbacks (the subset the app listens to). */
    public interface CompletionListener {
        void onCommissioningComplete(long nodeId, long errorCode);

        void onDeviceAttestationFailed(long devicePtr, int errorCode);

        void onError(Throwable error);
    }

    private final Map<Long, Map<String, String>> reported = new HashMap<>();
    private CompletionListener listener;
    private volatile boolean stopped;

    public void setCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }

    /** Commissioning over the network: the device is at address:port. */
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator, long pinCode, byte[] csrNonce) {
        stopped = false;
        new Thread(() -> commission(deviceId, address, port, pinCode, null), "chip-commission").start();
    }

    /** Commissioning over BLE with Wi-Fi credentials; no BLE link exists here, so it fails as unreachable. */
    public void pairDevice(BluetoothGatt gatt, int connId, long deviceId, long setupPincode, NetworkCredentials credentials) {
        if (listener != null) listener.onCommissioningComplete(deviceId, ERROR_UNREACHABLE);
    }

    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
    }

    public void stopDevicePairing(long deviceId) {
        stopped = true;
    }

    public void close() {
        stopped = true;
    }

    public synchronized Map<String, String> getReportedAttributes(long nodeId) {
        return reported.get(nodeId);
    }

    private void commission(long nodeId, String address, int port, long pin, NetworkCredentials credentials) {
        long error;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), 5000);
            socket.setSoTimeout(5000);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.write("COMMISSION " + pin + " " + nodeId + "\n");
            out.flush();
            String answer = in.readLine();
            if (answer != null && answer.startsWith("OK")) {
                Map<String, String> attributes = new HashMap<>();
                for (String pair : answer.substring(2).trim().split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) attributes.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
                synchronized (this) {
                    reported.put(nodeId, attributes);
                }
                error = 0;
            } else {
                error = answer == null ? ERROR_UNREACHABLE : Long.parseLong(answer.substring(5).trim());
            }
        } catch (Exception e) {
            error = ERROR_UNREACHABLE;
        }
        if (!stopped && listener != null) listener.onCommissioningComplete(nodeId, error);
    }
}
