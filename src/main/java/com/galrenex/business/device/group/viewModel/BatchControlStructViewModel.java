/*
 * Exposes a struct data point and a device list, both taken from serializable intent extras, as
 * LiveData once loadFromIntent is called.
 */
package com.galrenex.business.device.group.viewModel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.List;

/** Batch control of a struct data point: the struct's model ("module_basic_list") and the devices ("devicelist"). */
public class BatchControlStructViewModel extends QuecBaseViewModel {
    public final MutableLiveData<ModelBasic> modelBasicLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<DeviceModel>> modelListLiveData = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public void loadFromIntent(Intent intent) {
        // setValue runs synchronously and must be called on the main thread. A missing extra sets
        // null rather than leaving the old value.
        modelListLiveData.setValue((List<DeviceModel>) intent.getSerializableExtra("devicelist"));
        modelBasicLiveData.setValue((ModelBasic) intent.getSerializableExtra("module_basic_list"));
    }
}
