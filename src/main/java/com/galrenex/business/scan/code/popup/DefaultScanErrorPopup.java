/*
 * Shows a popup that touches outside it do not dismiss and reports its two buttons to one
 * listener: tv_again calls onCancel, and tv_cancel calls onConfirm.
 */
package com.galrenex.business.scan.code.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.scan.code.R$id;
import com.galrenex.business.scan.code.R$layout;

import razerdp.basepopup.BasePopupWindow;

/** "Not a device code" popup of the scanners: scan again (cancel) or leave the scanner (confirm). */
public class DefaultScanErrorPopup extends BasePopupWindow {

    public interface ScanErrorListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Read at click time, so it may be set before or after show; while it is null, taps do
     * nothing.
     */
    private ScanErrorListener listener;

    public DefaultScanErrorPopup(Context context) {
        super(context);
        setOutSideDismiss(false);
        setContentView(R$layout.quec_scan_code_default_scan_error_pop);
    }

    public void setListener(ScanErrorListener listener) {
        this.listener = listener;
    }

    public void show() {
        showPopupWindow();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // Neither handler dismisses the popup; closing it is left to the listener.
        contentView.findViewById(R$id.tv_again).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        contentView.findViewById(R$id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
