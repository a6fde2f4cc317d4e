package com.galrenex.sdk.iot.channel.kit.model;

import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel;

import org.json.JSONObject;

import java.util.List;

/**
 * Data points exchanged with a device, with what happened (action) and who sent them (pk, dk).
 */
public class QuecIotDataPointsModel {
    public DataPointAction action;
    public List<DataModel> dps;
    public String pk;
    public String dk;
    /** Raw bytes of a transparent send. */
    public byte[] transparentData;
    /** The device's acknowledgement of a command, when this model carries one. */
    public QuecTtlvCommandModel ackData;
    /** The cloud message this model was parsed from. */
    public JSONObject originData;
    /** The data part of that message. */
    public JSONObject rawData;

    public QuecIotDataPointsModel() {
    }

    public QuecIotDataPointsModel(DataPointAction action, String pk, String dk, List<DataModel> dps) {
        this.action = action;
        this.pk = pk;
        this.dk = dk;
        this.dps = dps;
    }

    public enum DataPointAction {
        QuecIotDataPointActionUNKNOWN,
        QuecIotDataPointActionREAD_ATTR,
        QuecIotDataPointActionWRITE_ATTR,
        QuecIotDataPointActionTSL_REPORT,
        QuecIotDataPointActionDeviceStatusRESP,
        QuecIotDataPointActionONLINE,
        QuecIotDataPointActionVerified,
        QuecIotDataPointActionENDUSER_USER_BIND,
        QuecIotDataPointActionPureBtRemove,
        QuecIotDataPointActionTransparent_Send
    }

    /**
     * One data point. dataType is the TSL type code: "1" bool, "2" int, "3" float, "4" double,
     * "5" enum, "6" text, "7" date, "8" struct, "9" array; value is a String, or a List of
     * DataModel for struct and array.
     */
    public static class DataModel {
        public int id;
        public String code;
        public Object value;
        public String dataType;

        public DataModel() {
        }

        public DataModel(int id, String code, Object value, String dataType) {
            this.id = id;
            this.code = code;
            this.value = value;
            this.dataType = dataType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
    }
}
