package com.galrenex.app.device.utils;

import com.galrenex.app.device.bean.BusinessValue;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;

import com.galrenex.basic.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class ListConverter {

    private ListConverter() {
    }

    /** The TSL models in their order, each with the business value of its code (when there is one). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<QuecProductTSLPropertyModel> convert(List<? extends ModelBasic> models, List<BusinessValue> values) {
        List<QuecProductTSLPropertyModel> list = new ArrayList<>();
        for (ModelBasic model : models) {
            if (model == null) continue;
            QuecProductTSLPropertyModel property = new QuecProductTSLPropertyModel();
            property.setId(model.getId());
            property.setCode(model.getCode());
            property.setName(model.getName());
            property.setSubType(model.getSubType());
            property.setDataType(model.getDataType());
            property.setSpecs(model.getSpecs());
            for (BusinessValue value : values) {
                if (model.getCode() != null && model.getCode().equals(value.getResourceCode())) {
                    property.setAttributeValue(value.getResourceValce());
                }
            }
            list.add(property);
        }
        return list;
    }

    /** A list (e.g. a model's specs, as parsed or as raw JSON maps) as a list of the given class. */
    public static <T> List<T> toList(Class<T> type, Object list) {
        if (list == null) return new ArrayList<>();
        return GsonUtil.INSTANCE.fromJsonList(GsonUtil.INSTANCE.toJson2(list), type);
    }
}
