/*
 * Abstract base for the batch-control popups. It holds the two submit targets that each subclass's
 * submit handler chooses between: the save listener when set, otherwise the dispatcher.
 */
package com.galrenex.business.device.group.popup;

import android.content.Context;
import android.widget.TextView;

import com.galrenex.business.device.group.R;

import razerdp.basepopup.BasePopupWindow;

import batchcontrol.BatchControlDispatcher;
import listener.OnTextSubmitListener;

public abstract class BatchControlBasePopup extends BasePopupWindow {

    protected BatchControlDispatcher valueCallback;
    protected OnTextSubmitListener saveListener;

    public BatchControlBasePopup(Context context) {
        super(context);
    }


    public void setValueCallback(BatchControlDispatcher batchCallback) {
        this.valueCallback = batchCallback;
    }


    public void setSaveListener(OnTextSubmitListener saveListener) {
        this.saveListener = saveListener;
        // Relabels the submit button as save. findViewById finds it only after a subclass has set
        // its content view, which subclasses do in their constructors.
        if (saveListener != null) {
            TextView submitView = findViewById(R.id.tv_submit);
            if (submitView != null) {
                submitView.setText(getContext().getString(R.string.quec_save));
            }
        }
    }
}
