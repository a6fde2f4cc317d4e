package com.galrenex.business.family.api.model;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.list.api.model.DeviceModel;

/**
 * A device of a family's lists. Room, share code, bind mode, gdid, frid and common-used come from
 * the device model it extends.
 */
public class FamilyDeviceModel extends DeviceModel {

    /** Copies every field of the given device into a new family device. */
    public static FamilyDeviceModel transform(QuecDeviceModel quecDeviceModel) {
        FamilyDeviceModel model = new FamilyDeviceModel();
        for (java.lang.reflect.Field field : QuecDeviceModel.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(model, field.get(quecDeviceModel));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }
}
