package com.galrenex.app.device.utils;

import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import datapoint.DataPointsHelper;

/** Data points in the cloud's control form: one {code: value} per data point. */
public class FamilyGroupRepository {

    public List<Map<String, Object>> convertDataPoints(List<QuecIotDataPointsModel.DataModel> dataPoints, String productKey) {
        DataPointsHelper.setControl(productKey, dataPoints, true);
        List<Map<String, Object>> list = new ArrayList<>();
        for (QuecIotDataPointsModel.DataModel dp : dataPoints) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(dp.code, dp.value);
            list.add(item);
        }
        return list;
    }
}
