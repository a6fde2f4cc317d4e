package dispatch;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import org.json.JSONObject;

import java.util.List;

import codec.DataCodec;

import response.ResponseCache;

/**
 * Matches device answers to the requests waiting in ResponseCache. An answer is found by its
 * packet id, except the property query (answer 0x7052) and the status query (answer 50), whose
 * requests wait under the fixed ids -1000 and -100. The status answer reaches its request as a
 * DeviceStatus.
 */
public class ProtocolDispatcher {
    private static final ProtocolDispatcher INSTANCE = new ProtocolDispatcher();

    public static ProtocolDispatcher getInstance() {
        return INSTANCE;
    }

    /** A command answer from a local (Wi-Fi or BLE) channel. */
    public void onAck(String channelId, QuecTtlvCommandModel ack) {
        long msgId = ack.getPacketID();
        if (ack.getCmd() == 28754) msgId = -1000;
        if (ack.getCmd() == 50) msgId = -100;
        ResponseCache.getInstance().completeRequest(channelId, msgId, msgId == -100 ? status(DataCodec.decode(ack.getPayloads())) : ack);
    }

    /**
     * An answer from the cloud: a send acknowledgement ("SENDACK", by its msgId, status "succ") or
     * a device status answer.
     */
    public void onDeviceStatus(String channelId, QuecIotDataPointsModel model) {
        JSONObject origin = model.originData;
        if (origin != null && "SENDACK".equals(origin.optString("type"))) {
            JSONObject data = origin.optJSONObject("data");
            JSONObject ack = data != null ? data : origin;
            long msgId = ack.optLong("msgId");
            if ("succ".equals(ack.optString("status"))) {
                ResponseCache.getInstance().completeRequest(channelId, msgId, model);
            } else {
                ResponseCache.getInstance().failRequest(channelId, msgId,
                        new QuecResult<>(false, null, -1, "send ack: " + ack.optString("status")));
            }
            return;
        }
        ResponseCache.getInstance().completeRequest(channelId, -100, status(model.dps));
    }

    /** A status answer's items: the Wi-Fi name (id 3) and its signal strength (id 8), as the pairing code reads them. */
    private static DeviceStatus status(List<QuecIotDataPointsModel.DataModel> dps) {
        DeviceStatus status = new DeviceStatus();
        if (dps == null) return status;
        for (QuecIotDataPointsModel.DataModel dp : dps) {
            if (dp.id == 3) status.setSsid(String.valueOf(dp.value));
            if (dp.id == 8) status.setSignal_strength(String.valueOf(dp.value));
        }
        return status;
    }
}
