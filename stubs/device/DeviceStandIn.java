// Stand-in for a device connected to the IoT cloud: it keeps its data-point values, answers the TTLV reads (17), writes (19: the cloud's SENDACK, then a report) and the Wi-Fi status query (49) that reach it through the cloud's broker, reports its changes (20), and goes online and offline on a call of its own.
// Its BLE side advertises, answers the BLE session (random 28720, login 28722, versions 28736, the Wi-Fi status query 49 and the Wi-Fi switch 28757) and, when new (forPairing), network config (0x7010: it joins the router and reports 0x7014), the networks it sees (0x7051, reported in 0x7053) and takes and sends transparent data (35); the tests' Bluetooth shadows carry its bytes (testing.BleRadio).
package device;

import cloud.DeviceEndpoints;
import cloud.MqttBroker;

import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.TtlvEncoder;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.basic.common.utils.ttlv.model.TTLVData;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel;

import decode.CommandCallback;
import decode.OnReceiveCallback;

/**
 * One simulated device per product key and device key ({@link #of}). The app reaches it on the
 * device's topics "q/1/d/qd" + pk + dk: TTLV commands on ".../down/ttlv" and ".../down/ttlv_ack";
 * the device answers and reports on ".../up/ttlv", and tells its online state on ".../onl_".
 * Values are kept by data-point id as the TTLV items carry them (Boolean, Long, Double, bytes);
 * a new device starts with the values of its product's TSL (DeviceEndpoints.initialValues).
 */
public final class DeviceStandIn {
    private static final Map<String, DeviceStandIn> DEVICES = new ConcurrentHashMap<>();
    private static boolean listening;

    private final String topic;
    private final String productKey;
    private final String deviceKey;
    private final Map<Integer, TTLVData<?>> values = new ConcurrentHashMap<>();
    private final TtlvEncoder encoder = new TtlvEncoder();
    private volatile boolean online;
    private volatile String version = "1.0.0";
    private volatile int upgradeProgress = -1;
    private volatile String ssid = "Home";

    private DeviceStandIn(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.topic = "q/1/d/qd" + productKey + deviceKey;
        new SecureRandom().nextBytes(bleKey);
        DeviceEndpoints.initialValues(productKey).forEach((id, value) -> values.put(id, new TTLVData<>(id, typeOf(value), value)));
    }

    /** The device of these keys (made on first use, offline). */
    public static synchronized DeviceStandIn of(String productKey, String deviceKey) {
        if (!listening) {
            MqttBroker.onPublish(DeviceStandIn::received);
            listening = true;
        }
        return DEVICES.computeIfAbsent(productKey + "_" + deviceKey, k -> new DeviceStandIn(productKey, deviceKey));
    }

    /** The value of a data point, or null when it has none. */
    public Object value(int id) {
        TTLVData<?> item = values.get(id);
        return item == null ? null : item.getData();
    }

    /** The firmware version the device runs. */
    public String version() {
        return version;
    }

    /** The Wi-Fi network the device is on. */
    public String ssid() {
        return ssid;
    }

    /** Runs an OTA upgrade to this firmware version: its progress goes up 25 % each 150 ms, then it runs the new version (100 %). */
    public void upgrade(String newVersion) {
        upgradeProgress = 0;
        Thread t = new Thread(() -> {
            try {
                for (int p = 25; p < 100; p += 25) {
                    Thread.sleep(150);
                    upgradeProgress = p;
                }
                Thread.sleep(150);
            } catch (InterruptedException e) {
                return;
            }
            version = newVersion;
            upgradeProgress = 100;
        }, "device-ota");
        t.setDaemon(true);
        t.start();
    }

    /** The progress of its last OTA upgrade in percent (100: done), or -1 when it has not upgraded. */
    public int upgradeProgress() {
        return upgradeProgress;
    }

    /** Goes online or offline and tells the cloud (an ONLINE message, value 1 or 0, retained for later subscribers). */
    public void setOnline(boolean online) {
        this.online = online;
        String json = "{\"type\":\"ONLINE\",\"pk\":\"" + productKey + "\",\"dk\":\"" + deviceKey
                + "\",\"data\":{\"value\":" + (online ? 1 : 0) + "}}";
        MqttBroker.publish(topic + "/onl_", json.getBytes(StandardCharsets.UTF_8), true);
    }

    /** A change on the device itself (a button, a sensor): keeps the value and reports it. */
    public void change(int id, Object value) {
        TTLVData<Object> item = new TTLVData<>(id, typeOf(value), value);
        values.put(id, item);
        List<TTLVData<?>> items = new ArrayList<>();
        items.add(item);
        send(20, 0, items);
    }

    private static void received(String topic, byte[] payload) {
        for (DeviceStandIn device : DEVICES.values()) {
            if (topic.equals(device.topic + "/down/ttlv") || topic.equals(device.topic + "/down/ttlv_ack")) {
                device.command(payload);
            }
        }
    }

    private void command(byte[] payload) {
        if (!online) return;
        new DecodeTools().decode(payload, new CommandCallback() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onCommandReceived(QuecTtlvCommandModel model) {
                List<TTLVData<?>> items = model.getPayloads() == null ? new ArrayList<>() : model.getPayloads();
                if (model.getCmd() == 19) {
                    for (TTLVData<?> item : items) values.put(item.getId(), item);
                    sendAck(model.getPacketID());
                    send(20, 0, items);
                } else if (model.getCmd() == 17) {
                    List<TTLVData<?>> answer = new ArrayList<>();
                    for (TTLVData<?> item : items) {
                        if (values.containsKey(item.getId())) answer.add(values.get(item.getId()));
                    }
                    send(18, model.getPacketID(), answer);
                } else if (model.getCmd() == 49) {
                    send(model.getCmd() + 1, model.getPacketID(), wifi(model));
                }
            }
        });
    }

    /** The cloud's acknowledgement that a write reached the device: SENDACK with the write's packet id as msgId. */
    private void sendAck(int packetId) {
        String json = "{\"type\":\"SENDACK\",\"pk\":\"" + productKey + "\",\"dk\":\"" + deviceKey
                + "\",\"msgId\":" + packetId + ",\"status\":\"succ\"}";
        MqttBroker.publish(topic + "/ack_", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a command up; packet id 0 takes a new one. */
    private void send(int cmd, int packetId, List<TTLVData<?>> items) {
        QuecTtlvCommandModel model = new QuecTtlvCommandModel();
        model.setCmd(cmd);
        model.setPacketID(packetId);
        model.setPayloads(items);
        MqttBroker.publish(topic + "/up/ttlv", encoder.encode(model, packetId != 0).getCmdData());
    }

    // ---- BLE side ----
    private static final ExecutorService RADIO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "device-ble");
        t.setDaemon(true);
        return t;
    });
    private final byte[] bleKey = new byte[16];
    private final List<byte[]> transparentReceived = new CopyOnWriteArrayList<>();
    private volatile Consumer<byte[]> link;
    private volatile boolean refuseWrites;
    private DecodeTools bleDecoder;
    private TtlvEncoder bleEncoder;
    private String random;

    /** The device's BLE address, made from its keys. */
    public String bleMac() {
        int h = (productKey + deviceKey).hashCode();
        return String.format("C0:00:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    /** The key the app logs in with (the device's auth key, Base64). */
    public String bleKey() {
        return Base64.encodeToString(bleKey, Base64.NO_WRAP);
    }

    /**
     * The advertisement: flags, and manufacturer data of company 0x5551 holding the QUEC record
     * (tag, version, pk, dk as hex bytes, status, flags low byte first: BLE capability 4).
     */
    public byte[] bleAdvertisement() {
        byte[] pk = productKey.getBytes(StandardCharsets.UTF_8);
        byte[] dk = new byte[deviceKey.length() / 2];
        for (int i = 0; i < dk.length; i++) dk[i] = (byte) Integer.parseInt(deviceKey.substring(2 * i, 2 * i + 2), 16);
        java.io.ByteArrayOutputStream ad = new java.io.ByteArrayOutputStream();
        ad.writeBytes(new byte[]{2, 0x01, 0x06, (byte) (14 + pk.length + dk.length), (byte) 0xFF, 0x51, 0x55, 'Q', 'U', 'E', 'C', 0, 1, (byte) pk.length});
        ad.writeBytes(pk);
        ad.write(dk.length);
        ad.writeBytes(dk);
        ad.writeBytes(pairing ? new byte[]{0x10, (byte) capabilities, 0} : new byte[]{0x08, 0x04, 0});
        return ad.toByteArray();
    }

    /** A BLE connection opened (notifications go to the link) or closed (null). */
    public synchronized void bleLink(Consumer<byte[]> link) {
        this.link = link;
        bleDecoder = new DecodeTools();
        bleEncoder = new TtlvEncoder();
        random = null;
    }

    /** The device refuses (true) or takes writes on its data characteristic. */
    public void refuseBleWrites(boolean refuse) {
        refuseWrites = refuse;
    }

    /** Transparent data that reached the device over BLE. */
    public List<byte[]> transparentReceived() {
        return transparentReceived;
    }

    /** Sends transparent data to the app over BLE. */
    public void sendTransparent(byte[] data) {
        RADIO.execute(() -> {
            QuecTtlvTransparentModel model = new QuecTtlvTransparentModel();
            model.setCmd(35);
            model.setPayloads(data);
            notifyApp(bleEncoder.encodeTransparent(model).getCmdData());
        });
    }

    /** A write on the data characteristic (one chunk); false when refused. The answers follow as notifications. */
    public boolean bleWrite(byte[] chunk) {
        if (refuseWrites) return false;
        RADIO.execute(() -> bleDecoder.packetSlice(chunk, new OnReceiveCallback() {
            @Override
            public void onProcessing(String data) {
            }

            @Override
            public void onReceive(QuecTtlvCommandModel model) {
                bleCommand(model);
            }

            @Override
            public void onTransparent(QuecTtlvTransparentModel model) {
                transparentReceived.add(model.getPayloads());
            }
        }));
        return true;
    }

    private void bleCommand(QuecTtlvCommandModel model) {
        List<TTLVData<?>> answer = new ArrayList<>();
        switch (model.getCmd()) {
            case 28720:
                random = String.format("%016x", new SecureRandom().nextLong());
                answer.add(new TTLVData<>(1, 3, random.getBytes(StandardCharsets.UTF_8)));
                break;
            case 28722: {
                Object sign = model.getPayloads().isEmpty() ? null : model.getPayloads().get(0).getData();
                boolean ok = random != null && sign instanceof byte[] && Arrays.equals((byte[]) sign, hmac(random));
                answer.add(new TTLVData<>(1, 2, ok ? 0L : 1L));
                bleAnswer(model, answer);
                if (ok) {
                    bleEncoder.setKey(bleKey);
                    bleEncoder.setIv(random);
                    bleEncoder.refresh();
                    bleDecoder.setKey(bleKey);
                    bleDecoder.setIv(random);
                    bleDecoder.init();
                }
                return;
            }
            case 28736: {
                List<TTLVData<?>> component = new ArrayList<>();
                component.add(new TTLVData<>(1, 3, "module".getBytes(StandardCharsets.UTF_8)));
                component.add(new TTLVData<>(2, 3, version.getBytes(StandardCharsets.UTF_8)));
                component.add(new TTLVData<>(3, 2, 1L));
                List<TTLVData<?>> components = new ArrayList<>();
                components.add(new TTLVData<>(1, 4, component));
                answer.add(new TTLVData<>(1, 4, components));
                answer.add(new TTLVData<>(2, 3, version.getBytes(StandardCharsets.UTF_8)));
                answer.add(new TTLVData<>(3, 2, 1L));
                break;
            }
            case 49:
            case 28757:
                answer = wifi(model);
                break;
            case 0x7010: { // network config: Wi-Fi name (1) and password (2); answers accepted (4) and its binding code (9)
                String joinSsid = text(model, 1);
                String joinPwd = text(model, 2);
                String bindingCode = String.format("%08x", new SecureRandom().nextInt());
                answer.add(new TTLVData<>(4, 1, true));
                answer.add(new TTLVData<>(9, 3, bindingCode.getBytes(StandardCharsets.UTF_8)));
                bleAnswer(model, answer);
                joinWifi(joinSsid, joinPwd, bindingCode);
                return;
            }
            case 0x7051: // the networks it sees: answered, then reported in 0x7053 once it has looked
                bleAnswer(model, answer);
                java.util.concurrent.CompletableFuture.delayedExecutor(300, java.util.concurrent.TimeUnit.MILLISECONDS, RADIO).execute(this::reportNetworks);
                return;
            default:
                return;
        }
        bleAnswer(model, answer);
    }

    /** The networks the device sees (0x7053, item 4): the router's (secured) and an open one, each name (1), signal (2) and security (3). */
    private void reportNetworks() {
        List<TTLVData<?>> networks = new ArrayList<>();
        String[][] seen = {{routerSsid != null ? routerSsid : ssid, "1"}, {"Guest", "0"}};
        for (String[] net : seen) {
            List<TTLVData<?>> fields = new ArrayList<>();
            fields.add(new TTLVData<>(1, 3, net[0].getBytes(StandardCharsets.UTF_8)));
            fields.add(new TTLVData<>(2, 2, -50L));
            fields.add(new TTLVData<>(3, 2, Long.parseLong(net[1])));
            networks.add(new TTLVData<>(1, 4, fields));
        }
        List<TTLVData<?>> items = new ArrayList<>();
        items.add(new TTLVData<>(4, 4, networks));
        QuecTtlvCommandModel model = new QuecTtlvCommandModel();
        model.setCmd(0x7053);
        model.setPayloads(items);
        notifyApp(bleEncoder.encode(model, false).getCmdData());
    }

    /**
     * The answer to the Wi-Fi status query 49 (the Wi-Fi name (3) and its signal strength (8)) or
     * to the Wi-Fi switch 28757 (the new name (1) and password (5); nothing), on either side.
     */
    private List<TTLVData<?>> wifi(QuecTtlvCommandModel model) {
        List<TTLVData<?>> answer = new ArrayList<>();
        if (model.getCmd() == 28757) {
            ssid = new String((byte[]) model.getPayloads().get(0).getData(), StandardCharsets.UTF_8);
        } else {
            answer.add(new TTLVData<>(3, 3, ssid.getBytes(StandardCharsets.UTF_8)));
            answer.add(new TTLVData<>(8, 2, -50L));
        }
        return answer;
    }

    /**
     * The device is new and waits to be paired: it advertises bind enabled with the Wi-Fi, cloud
     * and BLE capabilities, and joins the router ssid / password when network config sends them.
     */
    public DeviceStandIn forPairing(String routerSsid, String routerPwd) {
        pairing = true;
        this.routerSsid = routerSsid;
        this.routerPwd = routerPwd;
        return this;
    }

    /** A new Bluetooth-only device (capability 4 alone): the app pairs it by near-field binding, with no Wi-Fi. */
    public DeviceStandIn bluetoothOnly() {
        pairing = true;
        capabilities = 0x04;
        return this;
    }

    /** A bound device can join this router when network config sends it (its network being verified). */
    public DeviceStandIn router(String routerSsid, String routerPwd) {
        this.routerSsid = routerSsid;
        this.routerPwd = routerPwd;
        return this;
    }

    /** Silent: the device takes network config but never reports (a pairing that times out). */
    public void silentPairing(boolean silent) {
        silentPairing = silent;
    }

    private volatile boolean pairing;
    private volatile int capabilities = 0x07;
    private volatile boolean silentPairing;
    private volatile String routerSsid;
    private volatile String routerPwd;

    /** Joins the Wi-Fi and reports its progress (0x7014: state 0xA, error 0xB); on success the cloud knows its binding code. */
    private void joinWifi(String joinSsid, String joinPwd, String bindingCode) {
        if (silentPairing) return;
        report(0x20, 0);
        if (joinSsid.equals(routerSsid) && joinPwd.equals(routerPwd)) {
            ssid = joinSsid;
            cloud.PairingEndpoints.make(productKey, deviceKey, null, bindingCode);
            cloud.VerifyEndpoints.joined(productKey, deviceKey);
            report(0x60, 0);
            report(0xFFFE, 0);
        } else {
            report(0xFFFF, joinSsid.equals(routerSsid) ? 0x103 : 0x104);
        }
    }

    private void report(int state, int error) {
        List<TTLVData<?>> items = new ArrayList<>();
        items.add(new TTLVData<>(0xA, 2, (long) state));
        if (error != 0) items.add(new TTLVData<>(0xB, 2, (long) error));
        QuecTtlvCommandModel model = new QuecTtlvCommandModel();
        model.setCmd(0x7014);
        model.setPayloads(items);
        notifyApp(bleEncoder.encode(model, false).getCmdData());
    }

    private static String text(QuecTtlvCommandModel model, int id) {
        for (TTLVData<?> item : model.getPayloads()) {
            if (item.getId() == id && item.getData() instanceof byte[]) return new String((byte[]) item.getData(), StandardCharsets.UTF_8);
        }
        return "";
    }

    /** Answers a command under its packet id with the next command number. */
    private void bleAnswer(QuecTtlvCommandModel request, List<TTLVData<?>> items) {
        QuecTtlvCommandModel model = new QuecTtlvCommandModel();
        model.setCmd(request.getCmd() + 1);
        model.setPacketID(request.getPacketID());
        model.setPayloads(items);
        notifyApp(bleEncoder.encode(model, true).getCmdData());
    }

    private void notifyApp(byte[] packet) {
        Consumer<byte[]> to = link;
        if (to != null) to.accept(packet);
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bleKey, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int typeOf(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Number) return 2;
        if (value instanceof List) return 4;
        return 3;
    }
}
