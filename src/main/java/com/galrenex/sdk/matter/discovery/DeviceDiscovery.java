/*
 * Runs one DNS-SD search at a time for a commissionable Matter node with a given discriminator.
 * Each found service is resolved and its TXT "D" value compared. The first match is recorded by
 * address, ends the search and is reported. A main-thread timeout ends a search that found nothing
 * and reports failure. The port recorded per IP address is what portOf later gives the pairing
 * code.
 */
package com.galrenex.sdk.matter.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Searches the local network over DNS-SD for commissionable Matter nodes (service type
 * "_matterc._udp", TXT record "D" = long discriminator) and reports the one whose discriminator
 * matches, resolved to its address.
 */
public final class DeviceDiscovery {
    public static final String SERVICE_TYPE = "_matterc._udp";
    private static final DeviceDiscovery INSTANCE = new DeviceDiscovery();

    /** Matter's operational port, for an address discovery did not resolve. */
    public static final int DEFAULT_PORT = 5540;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written from resolve callbacks and read by pairing, hence concurrent. Entries stay across
     * searches, and a later match at the same IP replaces the port.
     */
    private final Map<String, Integer> ports = new ConcurrentHashMap<>();
    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener discoveryListener;

    private DeviceDiscovery() {
    }

    public static DeviceDiscovery getInstance() {
        return INSTANCE;
    }

    public synchronized void discoverCommissionableNode(Context context, int timeout, int discriminator, DeviceDiscoverListener listener) {
        // Ends any running search and its timeout before the new listener replaces the old one.
        stopDiscovery();
        nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                listener.onDiscoveryFailed(errorCode);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                // Every found service is resolved, since its TXT attributes and host are known
                // only after resolving.
                nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo info) {
                        Integer found = discriminatorOf(info);
                        // A service without a parsable D, with another discriminator or without a
                        // host is skipped, and the search goes on.
                        if (found == null || found != discriminator || info.getHost() == null) return;
                        DeviceInfo device = new DeviceInfo();
                        device.instanceName = info.getServiceName();
                        device.ipAddress = info.getHost().getHostAddress();
                        device.port = info.getPort();
                        device.discriminator = found;
                        ports.put(device.ipAddress, device.port);
                        // Stopping also removes the pending timeout, so a found device is not
                        // followed by a timeout failure.
                        stopDiscovery();
                        listener.onDeviceDiscovered(device);
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
            }
        };
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        handler.postDelayed(() -> {
            stopDiscovery();
            // Reached only if no match stopped the search first; a timeout is reported as
            // FAILURE_INTERNAL_ERROR.
            listener.onDiscoveryFailed(NsdManager.FAILURE_INTERNAL_ERROR);
        }, timeout);
    }

    /** The port a discovered device at this address listens on. */
    public int portOf(String address) {
        Integer port = ports.get(address);
        return port == null ? DEFAULT_PORT : port;
    }

    private static Integer discriminatorOf(NsdServiceInfo info) {
        // The TXT value is read as UTF-8 decimal text and trimmed, so "3840" gives 3840. A missing
        // key or non-numeric text gives null.
        Map<String, byte[]> txt = info.getAttributes();
        byte[] value = txt == null ? null : txt.get("D");
        if (value == null) return null;
        try {
            return Integer.parseInt(new String(value, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized void stopDiscovery() {
        handler.removeCallbacksAndMessages(null);
        if (nsdManager != null && discoveryListener != null) {
            NsdManager.DiscoveryListener listener = discoveryListener;
            // The field is cleared before stopping, so a repeated call does nothing. The
            // IllegalArgumentException that NsdManager throws for a listener no longer registered
            // is swallowed.
            discoveryListener = null;
            try {
                nsdManager.stopServiceDiscovery(listener);
            } catch (IllegalArgumentException ignored) {
                // already stopped
            }
        }
    }
}
