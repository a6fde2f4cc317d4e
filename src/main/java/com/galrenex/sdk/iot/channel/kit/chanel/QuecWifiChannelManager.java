/*
 * Keeps one TCP Connection per channel id in a concurrent map; connectDevices starts each one in
 * the background, and it stays in the map until it is closed or lost. Each Connection reads its
 * socket on its own background thread, cuts the stream into TTLV packets with DecodeTools, and
 * hands the decoded data points to the single ChannelListener. setListener has to come before
 * connectDevices, because events raised while listener is null are dropped.
 */
package com.galrenex.sdk.iot.channel.kit.chanel;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.TtlvEncoder;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;
import codec.DataCodec;
import command.UnbindCommandBuilder;
import decode.OnReceiveCallback;

/**
 * The local network (Wi-Fi) channel: a TCP connection to each device at the LAN address the cloud
 * reports for it (ip and port of the device model), carrying TTLV packets. A device without an
 * address is not connected; IotChannelManager's Wi-Fi timeout then falls back to other channels.
 */
public class QuecWifiChannelManager {
    private static final String TAG = "QuecWifiChannelManager";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static volatile QuecWifiChannelManager instance;

    private final Map<String, QuecDeviceModel> devices = new ConcurrentHashMap<>();
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private Context context;
    private ChannelListener listener;

    public static QuecWifiChannelManager getInstance() {
        if (instance == null) {
            synchronized (QuecWifiChannelManager.class) {
                if (instance == null) {
                    instance = new QuecWifiChannelManager();
                }
            }
        }
        return instance;
    }

    public QuecWifiChannelManager withContext(Context context) {
        // Only the application context is stored; a null argument keeps the one set before.
        if (context != null) this.context = context.getApplicationContext();
        return this;
    }

    public QuecWifiChannelManager setListener(ChannelListener listener) {
        this.listener = listener;
        return this;
    }

    /** Remembers the device's latest model (its LAN address). */
    public void addDevice(QuecDeviceModel model) {
        if (model != null) devices.put(model.getChannelId(), model);
    }

    /**
     * map must not be null. A channel already in connections is skipped even if its model now
     * gives another address; only its stored model is updated.
     */
    public void connectDevices(Map<String, QuecDeviceModel> map) {
        for (QuecDeviceModel model : map.values()) {
            addDevice(model);
            String channelId = model.getChannelId();
            if (connections.containsKey(channelId)) continue;
            String ip = model.getIp();
            // parsePort turns a null, blank or non-numeric port into 0, and a port of 0 or less
            // counts as no address, as an empty ip does.
            int port = parsePort(model.getPort());
            if (TextUtils.isEmpty(ip) || port <= 0) {
                Logger.i(TAG, "[" + channelId + "] no LAN address, not connecting");
                continue;
            }
            Connection connection = new Connection(channelId, ip, port);
            // The connection is stored before it opens, so a repeated connectDevices starts no
            // duplicate.
            connections.put(channelId, connection);
            ThreadUtils.runInBackground(connection::open);
        }
    }

    public void sendData(String channelId, QuecTtlvCommandModel model) {
        Connection connection = connections.get(channelId);
        if (connection == null) {
            Logger.w(TAG, "[" + channelId + "] sendData: not connected");
            return;
        }
        // write returns without sending while open has not yet set the socket, so a command sent
        // right after connectDevices may not go out.
        ThreadUtils.runInBackground(() -> connection.write(connection.encoder.encode(model, true).getCmdData()));
    }

    public void unbindDevice(String channelId, boolean isInit) {
        sendData(channelId, UnbindCommandBuilder.INSTANCE.build(isInit));
    }

    public void closeChannel(String channelId) {
        Connection connection = connections.remove(channelId);
        // close(false) means a close the caller asked for raises no onDisconnected.
        if (connection != null) connection.close(false);
    }

    public void closeAllChannels() {
        // Removing entries while iterating a ConcurrentHashMap key set throws no
        // ConcurrentModificationException.
        for (String channelId : connections.keySet()) {
            closeChannel(channelId);
        }
    }

    private static int parsePort(String port) {
        try {
            return port == null ? 0 : Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private final class Connection implements OnReceiveCallback {
        final String channelId;
        final String ip;
        final int port;
        /**
         * Each connection has its own encoder and decoder, so a partial packet from one device is
         * never joined with bytes from another.
         */
        final TtlvEncoder encoder = new TtlvEncoder();
        final DecodeTools decoder = new DecodeTools();
        private volatile Socket socket;
        private volatile boolean closed;

        Connection(String channelId, String ip, int port) {
            this.channelId = channelId;
            this.ip = ip;
            this.port = port;
        }

        void open() {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                // If closeChannel ran during connect, the new socket is closed at once and no
                // event is sent.
                if (closed) {
                    s.close();
                    return;
                }
                socket = s;
                Logger.i(TAG, "[" + channelId + "] connected " + ip + ":" + port);
                notifyConnected(true, "wifi connected");
                InputStream in = s.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                // A read of -1, when the device closes the connection, ends the loop, and
                // close(true) then reports a disconnect.
                while (!closed && (read = in.read(buffer)) > 0) {
                    // Only the bytes just read are copied, because the next read reuses buffer.
                    byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    decoder.packetSlice(chunk, this);
                }
            } catch (IOException e) {
                Logger.w(TAG, "[" + channelId + "] " + e.getMessage());
                // Only a failure before the socket is set counts as a failed connect: the entry is
                // removed and only onConnectStateChanged(false) is sent. A read that fails because
                // closeChannel closed the socket finds closed already set, so close(true) returns
                // at once and reports nothing.
                if (!closed && socket == null) {
                    connections.remove(channelId, this);
                    notifyConnected(false, "wifi connect failed");
                    return;
                }
            }
            close(true);
        }

        void write(byte[] data) {
            try {
                Socket s = socket;
                if (s == null) return;
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                Logger.w(TAG, "[" + channelId + "] write failed: " + e.getMessage());
                close(true);
            }
        }

        void close(boolean lost) {
            if (closed) return;
            closed = true;
            // The two-argument remove drops only this Connection, never a newer one stored under
            // the same channel id.
            connections.remove(channelId, this);
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            // lost is true only when open or write ends the connection, not when closeChannel
            // does.
            if (lost && listener != null) {
                ChannelListener l = listener;
                ThreadUtils.runOnMainThread(() -> l.onDisconnected(channelId, ChannelType.QuecIotChannelTypeWifi));
            }
        }

        private void notifyConnected(boolean connected, String reason) {
            ChannelListener l = listener;
            if (l != null) {
                ThreadUtils.runOnMainThread(() -> l.onConnectStateChanged(channelId, ChannelType.QuecIotChannelTypeWifi, connected, reason));
            }
        }

        @Override
        public void onProcessing(String data) {
        }

        @Override
        public void onReceive(QuecTtlvCommandModel model) {
            ChannelListener l = listener;
            if (l != null) {
                // Data arrives on the socket reading thread, not the main thread as connection
                // events do; further reads wait until the listener returns.
                l.onDataReceived(channelId, ChannelType.QuecIotChannelTypeWifi,
                        DataCodec.decodeCommand(channelId, ChannelType.QuecIotChannelTypeWifi, model));
            }
        }

        @Override
        public void onTransparent(QuecTtlvTransparentModel model) {
            ChannelListener l = listener;
            if (l != null) {
                // Transparent packets carry raw payloads, which buildModel wraps as data points
                // for the same onDataReceived.
                l.onDataReceived(channelId, ChannelType.QuecIotChannelTypeWifi,
                        DataCodec.buildModel(channelId, ChannelType.QuecIotChannelTypeWifi, model.getPayloads()));
            }
        }
    }
}
