// Stand-in for a device connected to the IoT cloud: it keeps its data-point values, answers the TTLV reads (17) and writes (19) that reach it through the cloud's broker, reports its changes (20), and goes online and offline on a call of its own.
package device;

import cloud.DeviceEndpoints;
import cloud.MqttBroker;

import com.galrenex.basic.common.utils.ttlv.DecodeTools;
import com.galrenex.basic.common.utils.ttlv.TtlvEncoder;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.basic.common.utils.ttlv.model.TTLVData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import decode.CommandCallback;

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

    private DeviceStandIn(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.topic = "q/1/d/qd" + productKey + deviceKey;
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

    /** Runs an OTA upgrade to this firmware version. */
    public void upgrade(String newVersion) {
        version = newVersion;
    }

    /** Goes online or offline and tells the cloud (an ONLINE message, value 1 or 0). */
    public void setOnline(boolean online) {
        this.online = online;
        String json = "{\"type\":\"ONLINE\",\"pk\":\"" + productKey + "\",\"dk\":\"" + deviceKey
                + "\",\"data\":{\"value\":" + (online ? 1 : 0) + "}}";
        MqttBroker.publish(topic + "/onl_", json.getBytes(StandardCharsets.UTF_8));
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
                    send(20, 0, items);
                } else if (model.getCmd() == 17) {
                    List<TTLVData<?>> answer = new ArrayList<>();
                    for (TTLVData<?> item : items) {
                        if (values.containsKey(item.getId())) answer.add(values.get(item.getId()));
                    }
                    send(18, model.getPacketID(), answer);
                }
            }
        });
    }

    /** Sends a command up; packet id 0 takes a new one. */
    private void send(int cmd, int packetId, List<TTLVData<?>> items) {
        QuecTtlvCommandModel model = new QuecTtlvCommandModel();
        model.setCmd(cmd);
        model.setPacketID(packetId);
        model.setPayloads(items);
        MqttBroker.publish(topic + "/up/ttlv", encoder.encode(model, packetId != 0).getCmdData());
    }

    private static int typeOf(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Number) return 2;
        if (value instanceof List) return 4;
        return 3;
    }
}
