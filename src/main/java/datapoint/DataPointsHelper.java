package datapoint;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.utils.ModelParser;
import com.galrenex.basic.common.utils.DeviceServiceCache;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes data points from the product's TSL (the cached productTSL answer): a data point known
 * by id gets its code, one known by code gets its id, and one without a dataType gets the TSL's
 * in the data points' form ("1" BOOL, "2" INT, "3" FLOAT, "4" DOUBLE, "5" ENUM, "6" TEXT, "7" DATE,
 * "8" STRUCT, "9" ARRAY; see iot.datapoint.DataPointConverter).
 */
public final class DataPointsHelper {

    private static final List<String> TYPES = java.util.Arrays.asList("BOOL", "INT", "FLOAT", "DOUBLE", "ENUM", "TEXT", "DATE", "STRUCT", "ARRAY");

    private DataPointsHelper() {
    }

    /** Completes the data points of a model the device sent; returns the model. */
    public static QuecIotDataPointsModel convert(QuecIotDataPointsModel model) {
        if (model != null && model.dps != null) complete(model.pk, model.dps);
        return model;
    }

    /** Completes data points about to be sent (read or control). */
    public static void setControl(String productKey, List<QuecIotDataPointsModel.DataModel> dataPoints, Boolean isControl) {
        if (dataPoints != null) complete(productKey, dataPoints);
    }

    @SuppressWarnings("rawtypes")
    private static void complete(String productKey, List<QuecIotDataPointsModel.DataModel> dataPoints) {
        List<ModelBasic> models = models(productKey);
        for (QuecIotDataPointsModel.DataModel dp : dataPoints) {
            for (ModelBasic m : models) {
                boolean byId = dp.code == null && m.getId() == dp.id;
                boolean byCode = dp.code != null && dp.code.equals(m.getCode());
                if (byId || byCode) {
                    dp.id = m.getId();
                    dp.code = m.getCode();
                    if (dp.dataType == null && TYPES.contains(m.getDataType())) dp.dataType = String.valueOf(TYPES.indexOf(m.getDataType()) + 1);
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private static List<ModelBasic> models(String productKey) {
        String json = DeviceServiceCache.loadTsl(productKey);
        if (json == null || json.isEmpty()) return new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? new ArrayList<>() : ModelParser.parseProperties(data);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
