package com.galrenex.business.automate.editauto.property;

import android.content.Context;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;

import razerdp.basepopup.BasePopupWindow;

/**
 * A popup that edits one property of a device for an automation; it reports the value through
 * {@link #valueListener} (null: the property is removed).
 */
public abstract class DevicePropertyBasePopup extends BasePopupWindow {

    /** The edited property and its new value, or null when the property was deleted. */
    public interface OnValueChangedListener {
        void onValueChanged(ModelBasic basicModel, QuecAutoProductTSLModel value);
    }

    protected OnValueChangedListener valueListener;

    public DevicePropertyBasePopup(Context context) {
        super(context);
    }

    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    public DevicePropertyBasePopup setValueListener(OnValueChangedListener listener) {
        this.valueListener = listener;
        return this;
    }
}
