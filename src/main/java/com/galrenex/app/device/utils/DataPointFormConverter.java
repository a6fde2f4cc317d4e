package com.galrenex.app.device.utils;

import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.List;
import java.util.Map;

import datapoint.DataPointsHelper;
import iot.datapoint.DataPointConverter;

/** Data points in the cloud's control form: one {code: value} per data point. */
public class DataPointFormConverter {

    /** Completes the data points from the product's TSL, then converts them. */
    public List<Map<String, Object>> convertDataPoints(List<QuecIotDataPointsModel.DataModel> dataPoints, String productKey) {
        DataPointsHelper.setControl(productKey, dataPoints, true);
        return new DataPointConverter().convert(dataPoints);
    }
}
