package com.galrenex.business.family.popup;

import devicenumber.OnSelectedDeviceNumberListener;
import devicenumber.SelectedNumberCallback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyLayoutSelectedDeviceNumberBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Pz6Bx8VUFf;
import razerdp.util.animation.tl8nbNrOse_2;

/**
 * Shows how many devices are selected. Callers drive the count, the confirm step and dismissal
 * through SelectedNumberCallback.
 */
public class SelectedDeviceNumberPopup extends BasePopupWindow implements SelectedNumberCallback {

    private QuecFamilyLayoutSelectedDeviceNumberBinding binding;

    private OnSelectedDeviceNumberListener listener;
    // Set once the popup was cancelled or confirmed; cleared again on dismiss.
    private boolean cancelled = false;

    public SelectedDeviceNumberPopup(Context context) {
        super(context);
        YbM2HdGgOL(R.layout.quec_family_layout_selected_device_number);
        initPopupConfig();
    }

    private void initPopupConfig() {
        rt7KrWs03l(Gravity.TOP);
        kjOFKOtqPc(null);
        Ly9jHDmqii(true);
        MObyGHGueS(false);
        cYyLR2vFQ7(true);
        fM7cps2DNA(536870912);
    }

    private void initListeners() {
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fdcGHZ6vjk();
            }
        });
    }

    @Override
    public void NMTdASCmkj(@NonNull View contentView) {
        // The binding is set before setSelectedCount(0), which needs it. Calling setSelectedCount
        // before this runs would hit a null binding.
        super.NMTdASCmkj(contentView);
        binding = QuecFamilyLayoutSelectedDeviceNumberBinding.bind(contentView);
        initListeners();
        setSelectedCount(0);
    }

    @Override
    public boolean Q5NRl6UAWH() {
        // The flag makes onCancel fire at most once until onDismiss or onDismissRequested clears
        // it.
        if (!cancelled) {
            cancelled = true;
            if (null != listener) listener.onCancel();
        }
        return true;
    }

    @Override
    protected Animation cV1sw7jVRM(int index, int screenHeight) {
        return Pz6Bx8VUFf.tl8nbNrOse().sH7LAhpHOd(tl8nbNrOse_2.bBRpg1vpPp)
                .vh4UzZ2ALF();
    }

    @Override
    protected Animation lVkIMbaaiD(int index, int screenHeight) {
        return Pz6Bx8VUFf.tl8nbNrOse().sH7LAhpHOd(tl8nbNrOse_2.yAuhZXkxwg)
                .ufTv70vAQt();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clearing the flag lets the next showing report a cancel again.
        cancelled = false;
    }

    @Override
    public void onDismissRequested() {
        cancelled = false;
        mXvNwclFrq();
    }

    @Override
    public void setOnSelectedDeviceNumberListener(OnSelectedDeviceNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // A confirm after a cancel or an earlier confirm is ignored. Setting the flag before
        // closing keeps Q5NRl6UAWH from calling onCancel for this close.
        if (cancelled) return;
        cancelled = true;
        fdcGHZ6vjk();
    }

    @Override
    public void setSelectedCount(int size) {
        // The size fills the string's placeholder, so 3 gives the text for three devices.
        String text = yAuhZXkxwg().getString(R.string.quec_family_device_selected_count, size);
        binding.tvSelectedCount.setText(text);
    }
}
