/*
 * Holds one app-wide Boolean LiveData check state. The constructor is private and the instance is
 * made eagerly, so all callers share it.
 */
package com.galrenex.business.device.list.api;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OpenCheckObserver extends ViewModel {

    private static final OpenCheckObserver instance = new OpenCheckObserver();
    private final MutableLiveData<Boolean> checkState = new MutableLiveData<>();
    private OpenCheckObserver() {
    }

    public static OpenCheckObserver getInstance() {
        return instance;
    }

    /**
     * setValue must be called on the main thread.
     */
    public void setCheckValue(Boolean value) {
        checkState.setValue(value);
    }

    public MutableLiveData<Boolean> getCheckState() {
        return checkState;
    }
}
