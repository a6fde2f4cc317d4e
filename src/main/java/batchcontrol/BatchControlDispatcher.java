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

import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.business.device.group.popup.BatchControlArrayPop;
import com.galrenex.business.device.group.popup.BatchControlBasePopup;
import com.galrenex.business.device.group.popup.BatchControlColorPop;
import com.galrenex.business.device.group.popup.BatchControlDatePop;
import com.galrenex.business.device.group.ui.control.BatchControlStructActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import devicelist.TslDataTypes;
import listener.OnTextSubmitListener;

import iot.IotChannelController;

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
        dispatch(context, basic, self, null);
    }

    /**
     * Opens the editor of this data point (a struct opens its own page). With a save listener the
     * editor hands the picked label and value to it (a struct member's value) instead of sending.
     * A text data point whose code names a colour gets the colour picker.
     */
    public void dispatch(Context context, ModelBasic basic, BatchControlDispatcher self, OnTextSubmitListener saveListener) {
        String type = basic.getDataType();
        BatchControlBasePopup pop;
        if ("BOOL".equalsIgnoreCase(type) || "ENUM".equalsIgnoreCase(type)) {
            pop = new BatchControlBoolEnumPop(context, basic);
        } else if ("INT".equalsIgnoreCase(type) || "FLOAT".equalsIgnoreCase(type) || "DOUBLE".equalsIgnoreCase(type)) {
            pop = new BatchControlNumberPop(context, basic);
        } else if ("TEXT".equalsIgnoreCase(type) && basic.getCode() != null && basic.getCode().toLowerCase(Locale.ROOT).contains("colo")) {
            pop = new BatchControlColorPop(context, basic);
        } else if ("TEXT".equalsIgnoreCase(type)) {
            pop = new BatchControlTextPop(context, basic);
        } else if ("DATE".equalsIgnoreCase(type)) {
            pop = new BatchControlDatePop(context, basic);
        } else if ("ARRAY".equalsIgnoreCase(type)) {
            pop = new BatchControlArrayPop(context, basic);
        } else if ("STRUCT".equalsIgnoreCase(type) && saveListener == null) {
            BatchControlStructActivity.start(context, basic, new ArrayList<>(devices));
            return;
        } else {
            return;
        }
        pop.setValueCallback(self);
        if (saveListener != null) pop.setSaveListener(saveListener);
        pop.showPopupWindow();
    }

    /** Writes the value of this data point to every device. */
    public void dispatch(Context context, ModelBasic basic, String value) {
        if (devices.isEmpty()) return;
        // The data type code is completed from the product's cached TSL (DataPointsHelper).
        QuecIotDataPointsModel.DataModel dp =
                new QuecIotDataPointsModel.DataModel(basic.getId(), basic.getCode(), value, null);
        if ("STRUCT".equalsIgnoreCase(basic.getDataType()) || "ARRAY".equalsIgnoreCase(basic.getDataType())) {
            dp = new QuecIotDataPointsModel.DataModel(basic.getId(), basic.getCode(), members(basic, value),
                    TslDataTypes.toDataTypeCode(basic.getDataType()));
        }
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

    /**
     * A struct's or an array's value as the data points of its members: a struct's value is
     * [{structCode: [{memberCode: value}, ...]}] (BatchControlStructActivity), an array's a list of
     * its items' values (BatchControlArrayPop).
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<QuecIotDataPointsModel.DataModel> members(ModelBasic basic, String value) {
        ArrayList<QuecIotDataPointsModel.DataModel> members = new ArrayList<>();
        JsonArray items = JsonParser.parseString(value).getAsJsonArray();
        if ("ARRAY".equalsIgnoreCase(basic.getDataType())) {
            String itemType = TslDataTypes.toDataTypeCode(((ArraySpecs) basic.getSpecs().get(0)).getDataType());
            for (JsonElement item : items) {
                members.add(new QuecIotDataPointsModel.DataModel(0, null, item.getAsString(), itemType));
            }
            return members;
        }
        List<ModelBasic> specs = (List<ModelBasic>) basic.getSpecs();
        for (JsonElement entry : items.get(0).getAsJsonObject().getAsJsonArray(basic.getCode())) {
            for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
                for (ModelBasic spec : specs) {
                    if (field.getKey().equals(spec.getCode())) {
                        members.add(new QuecIotDataPointsModel.DataModel(spec.getId(), spec.getCode(),
                                field.getValue().getAsString(), TslDataTypes.toDataTypeCode(spec.getDataType())));
                    }
                }
            }
        }
        return members;
    }
}
