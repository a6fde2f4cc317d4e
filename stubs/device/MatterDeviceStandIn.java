// Stand-in for a Matter device in commissioning mode on the local network: it listens on 127.0.0.1 and answers the commissioning exchange of the CHIP controller stand-in (stubs/chip/devicecontroller/ChipDeviceController): the right setup PIN makes it commissioned and it reports its attributes.
package device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One device per {@link #start}: a setup PIN, a long discriminator and the attributes it reports
 * once commissioned (vendorId, productId and, for a Quec device, pk, dk and bindingCode). The
 * exchange is one line each way: "COMMISSION pin nodeId" answered by "OK key=value;..." or
 * "FAIL 50" for a wrong PIN.
 */
public final class MatterDeviceStandIn {
    private final ServerSocket server;
    private final long pin;
    private final int discriminator;
    private final Map<String, String> attributes;
    private volatile long nodeId = -1;

    private MatterDeviceStandIn(long pin, int discriminator, Map<String, String> attributes) throws IOException {
        this.pin = pin;
        this.discriminator = discriminator;
        this.attributes = new LinkedHashMap<>(attributes);
        this.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "matter-device");
        thread.setDaemon(true);
        thread.start();
    }

    public static MatterDeviceStandIn start(long pin, int discriminator, Map<String, String> attributes) throws IOException {
        return new MatterDeviceStandIn(pin, discriminator, attributes);
    }

    public String address() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    public int discriminator() {
        return discriminator;
    }

    /** The node id the device was commissioned with, or -1. */
    public long nodeId() {
        return nodeId;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                String[] request = String.valueOf(in.readLine()).split(" ");
                if (request.length == 3 && "COMMISSION".equals(request[0]) && String.valueOf(pin).equals(request[1])) {
                    nodeId = Long.parseLong(request[2]);
                    StringBuilder answer = new StringBuilder("OK ");
                    attributes.forEach((k, v) -> answer.append(k).append('=').append(v).append(';'));
                    out.write(answer + "\n");
                } else {
                    out.write("FAIL 50\n");
                }
                out.flush();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
