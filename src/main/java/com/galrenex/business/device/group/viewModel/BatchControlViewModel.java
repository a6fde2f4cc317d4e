/*
 * Reads the devices to batch-control from the intent and publishes them. It then loads the TSL of
 * the first device's product to offer the data points that are not read-only. The TSL loader
 * reports back through a ProductLoadListener, which clears the loading flag. It then posts either
 * the filtered list or the error message.
 */
package com.galrenex.business.device.group.viewModel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;
import com.galrenex.app.device.manager.ProductTslLoader;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import listener.ProductLoadListener;

/**
 * Batch control: the devices from the intent ("devicelist", controlListLiveData) and the data
 * points of their product's TSL that can be written (deviceListLiveData).
 */
public class BatchControlViewModel extends QuecBaseViewModel {
    public final MutableLiveData<List<ModelBasic>> deviceListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<DeviceModel>> controlListLiveData = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public void parseIntent(Intent intent) {
        List<DeviceModel> devices = (List<DeviceModel>) intent.getSerializableExtra("devicelist");
        // With no devices there is no product to load, so neither LiveData is set and loading is
        // never switched on.
        if (devices == null || devices.isEmpty()) return;
        controlListLiveData.setValue(devices);
        // The TSL comes from the first device alone, so the data points offered are that device's
        // product's, whatever the other devices are.
        DeviceModel first = devices.get(0);
        setLoading(true);
        new ProductTslLoader.Builder().setProductKey(first.getProductKey()).setDeviceKey(first.getDeviceKey())
                .setCallback(new ProductLoadListener() {
                    @Override
                    public void onSuccess(List<QuecProductTSLPropertyModel> models) {
                        setLoading(false);
                        List<ModelBasic> writable = new ArrayList<>();
                        for (QuecProductTSLPropertyModel m : models) {
                            // Every data point whose sub type is not exactly "R" is kept, a null
                            // sub type included; e.g. "RW" and "W" stay, "R" is dropped.
                            if (!"R".equals(m.getSubType())) writable.add(m);
                        }
                        // postValue works from whatever thread the loader calls back on.
                        deviceListLiveData.postValue(writable);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setLoading(false);
                        showMessage(error.getMessage());
                    }
                }).build().start();
    }
}
