package batchcontrol;

import android.content.Context;

import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.DpsHttpExtraDataBean;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.device.group.R;
import com.galrenex.business.device.group.popup.BatchControlBoolEnumPop;
import com.galrenex.business.device.group.popup.BatchControlNumberPop;
import com.galrenex.business.device.group.popup.BatchControlTextPop;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralberen.IotChannelController;

/**
 * Batch control of one data point on a set of devices: {@link #dispatch(Context, ModelBasic,
 * BatchControlDispatcher)} opens the value editor of the data point's type, and the editor hands
 * the chosen value to {@link #dispatch(Context, ModelBasic, String)}, which writes it to every
 * device through the cloud.
 */
public class BatchControlDispatcher {
    private List<DeviceModel> devices = new ArrayList<>();

    /** The devices the values go to. */
    public void updateDevices(List<DeviceModel> list) {
        devices = list == null ? new ArrayList<>() : list;
    }

    /** Opens the editor of this data point; values picked there come back to self. */
    public void dispatch(Context context, ModelBasic basic, BatchControlDispatcher self) {
        String type = basic.getDataType();
        if ("BOOL".equalsIgnoreCase(type) || "ENUM".equalsIgnoreCase(type)) {
            BatchControlBoolEnumPop pop = new BatchControlBoolEnumPop(context, basic);
            pop.setValueCallback(self);
            pop.showPopupWindow();
        } else if ("INT".equalsIgnoreCase(type) || "FLOAT".equalsIgnoreCase(type) || "DOUBLE".equalsIgnoreCase(type)) {
            BatchControlNumberPop pop = new BatchControlNumberPop(context, basic);
            pop.setValueCallback(self);
            pop.showPopupWindow();
        } else if ("TEXT".equalsIgnoreCase(type)) {
            BatchControlTextPop pop = new BatchControlTextPop(context, basic);
            pop.setValueCallback(self);
            pop.showPopupWindow();
        }
    }

    /** Writes the value of this data point to every device. */
    public void dispatch(Context context, ModelBasic basic, String value) {
        if (devices.isEmpty()) return;
        // The data type code is completed from the product's cached TSL (DataPointsHelper).
        QuecIotDataPointsModel.DataModel dp =
                new QuecIotDataPointsModel.DataModel(basic.getId(), basic.getCode(), value, null);
        List<BatchControlDevice> targets = new ArrayList<>();
        for (DeviceModel d : devices) {
            BatchControlDevice target = new BatchControlDevice();
            target.setProductKey(d.getProductKey());
            target.setDeviceKey(d.getDeviceKey());
            targets.add(target);
        }
        IotChannelController.getInstance().batchControl(Collections.singletonList(dp), targets, 1,
                new DpsHttpExtraDataBean(), result -> {
                    if (result.isSuccess()) {
                        ToastUtil.showToast(R.string.quec_change_success);
                    } else {
                        ToastUtil.showToast(result.getMsg());
                    }
                });
    }
}
