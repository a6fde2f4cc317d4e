/*
 * Holds two static, insertion-ordered maps keyed by string that are shared across the process. The
 * getters return the live maps rather than copies, so every caller reads and writes the same data.
 */
package app.devicelist;

import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.LinkedHashMap;
import java.util.List;

public class DataPointCache {

    private static LinkedHashMap<String, List<QuecIotDataPointsModel.DataModel>> dataPoints = new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();

    public static LinkedHashMap<String, Integer> getCounts() {
        return counts;
    }

    public static LinkedHashMap<String, List<QuecIotDataPointsModel.DataModel>> getDataPoints() {
        return dataPoints;
    }
}
