/*
 * Translates data points both ways. buildCommand and toTtlv turn models into TTLV payloads, decode
 * and fromTtlv turn payloads back, and toJsonArray, fromJsonArray and parseMessage handle the
 * cloud's JSON. Every device-side builder goes through base, which splits the channel id into
 * keys, decodes any payloads, and attaches the command as ackData when ResponseCache holds a
 * matching pending request. TTLV types used here: 0 and 1 for false and true, 2 for numbers, 3 and
 * 5 for bytes, 4 for nested lists.
 */
package codec

import android.util.Base64
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataModel
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataPointAction
import org.json.JSONArray
import org.json.JSONObject
import response.ResponseCache

/**
 * Converts data points between the app's models, device TTLV commands and the cloud's JSON.
 * Data types (DataModel.dataType): "1" bool, "2" int, "3" float, "4" double, "5" enum, "6" text,
 * "7" date, "8" struct, "9" array.
 */
object DataCodec {

    /** A command carrying the data points: read (17) sends the ids, other commands the values. */
    @JvmStatic
    fun buildCommand(cmd: Int, dps: List<DataModel>?): QuecTtlvCommandModel {
        val model = QuecTtlvCommandModel()
        model.cmd = cmd
        // A read (cmd 17) sends each id with type 0 and no data, while any other cmd encodes full
        // values. A null list gives a command with no payloads.
        model.payloads = (dps ?: emptyList()).map { if (cmd == 17) TTLVData<Any>(it.id, 0, null) else toTtlv(it) }
        return model
    }

    private fun toTtlv(dp: DataModel): TTLVData<*> {
        val value = dp.value
        // Ints, enums and dates become type 2 Longs, and floats and doubles become type 2 Doubles.
        // Unparsable or null text becomes 0; "12.5" as an int gives 0L. Text and any other type go
        // out as type 3 UTF-8 bytes, with null as zero bytes.
        return when (dp.dataType) {
            "1" -> {
                // True for Boolean true, "true" in any case, or text "1". "TRUE" and 1 encode as
                // type 1 with true, while "0" and null encode as type 0 with false.
                val on = value == true || value?.toString().equals("true", true) || value?.toString() == "1"
                TTLVData<Any>(dp.id, if (on) 1 else 0, on)
            }
            "2", "5", "7" -> TTLVData<Any>(dp.id, 2, value?.toString()?.toLongOrNull() ?: 0L)
            "3", "4" -> TTLVData<Any>(dp.id, 2, value?.toString()?.toDoubleOrNull() ?: 0.0)
            "8", "9" -> {
                // A value that is not a List gives a type 4 item with no children; each child is
                // encoded recursively.
                @Suppress("UNCHECKED_CAST")
                val children = (value as? List<DataModel>) ?: emptyList()
                TTLVData<Any>(dp.id, 4, children.map { toTtlv(it) })
            }
            else -> TTLVData<Any>(dp.id, 3, (value?.toString() ?: "").toByteArray(Charsets.UTF_8))
        }
    }

    /** The data points of TTLV items; values become strings, nested items lists. */
    @JvmStatic
    fun decode(payloads: List<TTLVData<*>>?): MutableList<DataModel> =
        (payloads ?: emptyList()).map { fromTtlv(it) }.toMutableList()

    private fun fromTtlv(item: TTLVData<*>): DataModel {
        val dp = DataModel()
        dp.id = item.id
        // The data type follows the Kotlin class of the decoded value, not the TTLV type. A float
        // therefore comes back as "4", and an enum or date as "2".
        when (val value = item.data) {
            is Boolean -> {
                dp.dataType = "1"
                dp.value = value.toString()
            }
            is Double -> {
                dp.dataType = "4"
                dp.value = value.toString()
            }
            is Long -> {
                dp.dataType = "2"
                dp.value = value.toString()
            }
            is List<*> -> {
                dp.dataType = "8"
                // Nested lists come back as struct "8", even for arrays, and elements that are not
                // TTLV items are dropped.
                dp.value = value.filterIsInstance<TTLVData<*>>().map { fromTtlv(it) }.toMutableList()
            }
            is ByteArray -> {
                dp.dataType = "6"
                // Type 5 bytes become Base64 without line breaks, and any other bytes become UTF-8
                // text.
                dp.value = if (item.type == 5) Base64.encodeToString(value, Base64.NO_WRAP) else String(value, Charsets.UTF_8)
            }
            else -> dp.value = value?.toString()
        }
        return dp
    }

    /** The cloud's JSON form: [{"id", "code", "value", "dataType"}], nested for struct and array. */
    @JvmStatic
    fun toJsonArray(dps: List<DataModel>?): JSONArray {
        val array = JSONArray()
        // A null list gives an empty array. A null code or dataType is left out rather than
        // written.
        dps?.forEach { dp ->
            val item = JSONObject()
            item.put("id", dp.id)
            if (dp.code != null) item.put("code", dp.code)
            if (dp.dataType != null) item.put("dataType", dp.dataType)
            val value = dp.value
            // A list value nests recursively and skips elements that are not DataModel. Any other
            // non-null value is written as its string, so numbers become text.
            if (value is List<*>) {
                item.put("value", toJsonArray(value.filterIsInstance<DataModel>()))
            } else if (value != null) {
                item.put("value", value.toString())
            }
            array.put(item)
        }
        return array
    }

    private fun fromJsonArray(array: JSONArray?): MutableList<DataModel> {
        val list = mutableListOf<DataModel>()
        if (array == null) return list
        for (i in 0 until array.length()) {
            // Non-object elements are skipped. A missing id becomes 0, and an empty or missing
            // code or dataType becomes null.
            val item = array.optJSONObject(i) ?: continue
            val dp = DataModel()
            dp.id = item.optInt("id")
            dp.code = item.optString("code").ifEmpty { null }
            dp.dataType = item.optString("dataType").ifEmpty { null }
            val value = item.opt("value")
            dp.value = if (value is JSONArray) fromJsonArray(value) else value?.toString()
            list.add(dp)
        }
        return list
    }

    /**
     * A cloud message: {"type", "pk", "dk", "data"}. ONLINE carries data.value ("0" offline),
     * MATTR* data.kv (data points), SENDACK data.msgId and data.status.
     */
    @JvmStatic
    fun parseMessage(message: String, productKey: String?, deviceKey: String?): QuecIotDataPointsModel {
        val model = QuecIotDataPointsModel()
        // Text that is not a JSON object parses as an empty object, so the result falls back to
        // the given keys and an UNKNOWN action instead of throwing.
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            JSONObject()
        }
        // Without a data object the whole message is read as the data, so a top-level kv array
        // still yields data points.
        val data = json.optJSONObject("data") ?: json
        model.originData = json
        model.rawData = data
        // pk wins, then productKey, then the argument; {"productKey":"p1"} with argument p2 gives
        // p1.
        model.pk = json.optString("pk").ifEmpty { json.optString("productKey").ifEmpty { productKey } }
        model.dk = json.optString("dk").ifEmpty { json.optString("deviceKey").ifEmpty { deviceKey } }
        model.action = when (json.optString("type").uppercase()) {
            "ONLINE" -> DataPointAction.QuecIotDataPointActionONLINE
            "MATTR", "MATTR-REPORT" -> DataPointAction.QuecIotDataPointActionTSL_REPORT
            "MATTR-READRESP" -> DataPointAction.QuecIotDataPointActionREAD_ATTR
            "SENDACK" -> DataPointAction.QuecIotDataPointActionWRITE_ATTR
            "STATUS", "STATUS-RESP" -> DataPointAction.QuecIotDataPointActionDeviceStatusRESP
            "VERIFIED" -> DataPointAction.QuecIotDataPointActionVerified
            "ENDUSER-USER-BIND", "BIND" -> DataPointAction.QuecIotDataPointActionENDUSER_USER_BIND
            else -> DataPointAction.QuecIotDataPointActionUNKNOWN
        }
        model.dps = fromJsonArray(data.optJSONArray("kv"))
        return model
    }

    private fun base(channelId: String, action: DataPointAction, command: QuecTtlvCommandModel?): QuecIotDataPointsModel {
        val model = QuecIotDataPointsModel()
        model.action = action
        // Split at the first underscore: "pk1_dk_2" gives pk1 and dk_2. An id with no underscore,
        // or one starting with it, becomes the product key whole, with an empty device key.
        val split = channelId.indexOf('_')
        model.pk = if (split > 0) channelId.substring(0, split) else channelId
        model.dk = if (split > 0) channelId.substring(split + 1) else ""
        if (command != null) {
            model.dps = decode(command.payloads)
            model.rawData = JSONObject().put("cmd", command.cmd).put("packetId", command.packetID)
            // An answer to a request that waits for it goes to the request (see ProtocolDispatcher).
            val cache = ResponseCache.getInstance()
            // Counts as an answer when a request is pending under the packet id, or for cmd 50
            // under key -100, or for cmd 28754 under key -1000.
            if (cache.hasPendingRequest(channelId, command.packetID.toLong())
                || (command.cmd == 50 && cache.hasPendingRequest(channelId, -100))
                || (command.cmd == 28754 && cache.hasPendingRequest(channelId, -1000))
            ) {
                model.ackData = command
            }
        }
        return model
    }

    /** A data command from a device: a read answer (18), a status answer (50) or a report. */
    @JvmStatic
    fun decodeCommand(channelId: String, type: ChannelType, command: QuecTtlvCommandModel): QuecIotDataPointsModel =
        base(channelId, when (command.cmd) {
            18 -> DataPointAction.QuecIotDataPointActionREAD_ATTR
            50 -> DataPointAction.QuecIotDataPointActionDeviceStatusRESP
            else -> DataPointAction.QuecIotDataPointActionTSL_REPORT
        }, command)

    @JvmStatic
    fun buildDataModel(channelId: String, type: ChannelType, command: QuecTtlvCommandModel): QuecIotDataPointsModel =
        decodeCommand(channelId, type, command)

    /** The device's answer to data points written to it. */
    @JvmStatic
    fun decodeModelResponse(channelId: String, type: ChannelType, command: QuecTtlvCommandModel): QuecIotDataPointsModel =
        base(channelId, DataPointAction.QuecIotDataPointActionWRITE_ATTR, command)

    /** Any other device command, its items as data points and its id in rawData.cmd. */
    @JvmStatic
    fun buildRawModel(channelId: String, type: ChannelType, command: QuecTtlvCommandModel): QuecIotDataPointsModel =
        base(channelId, if (command.cmd == 50) DataPointAction.QuecIotDataPointActionDeviceStatusRESP else DataPointAction.QuecIotDataPointActionUNKNOWN, command)

    /** Transparent bytes from a device. */
    @JvmStatic
    fun buildModel(channelId: String, type: ChannelType, bytes: ByteArray?): QuecIotDataPointsModel {
        // With no command there are no data points or ackData, only keys, action and the raw
        // bytes.
        val model = base(channelId, DataPointAction.QuecIotDataPointActionTransparent_Send, null)
        model.transparentData = bytes
        return model
    }

    /** The device's bind report: removed (pure BLE reset) or a bind change. */
    @JvmStatic
    fun buildBindResult(channelId: String, type: ChannelType, removed: Boolean, first: String?, second: String?): QuecIotDataPointsModel {
        val model = base(channelId,
            if (removed) DataPointAction.QuecIotDataPointActionPureBtRemove else DataPointAction.QuecIotDataPointActionENDUSER_USER_BIND, null)
        // Replaces rawData with value and info, turning null arguments into empty strings.
        model.rawData = JSONObject().put("value", first ?: "").put("info", second ?: "")
        return model
    }
}
