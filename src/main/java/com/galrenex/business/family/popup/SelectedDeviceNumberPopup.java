/*
 * Shows a top-anchored popup that displays how many devices are selected and has a close button.
 * It implements SelectedNumberCallback, so the owner drives it through show, hide, updateCount and
 * the listener setter. One boolean flag decides whether a dismissal reports onCancel. A user
 * dismissal through the close button or back press calls listener.onCancel once, while hide()
 * dismisses without that call. The flag is reset in show and in onDismiss, so each showing starts
 * clean.
 */
package com.galrenex.business.family.popup;

import devicemenu.OnSelectedDeviceNumberListener;
import devicemenu.SelectedNumberCallback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyLayoutSelectedDeviceNumberBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class SelectedDeviceNumberPopup extends BasePopupWindow implements SelectedNumberCallback {

    private QuecFamilyLayoutSelectedDeviceNumberBinding binding;

    private OnSelectedDeviceNumberListener listener;
    // Set once the popup was cancelled or confirmed; cleared again on dismiss.
    private boolean cancelled = false;

    public SelectedDeviceNumberPopup(Context context) {
        super(context);
        setContentView(R.layout.quec_family_layout_selected_device_number);
        initPopupConfig();
    }

    private void initPopupConfig() {
        // Gravity TOP places the popup at the top. Outside touches pass through but do not dismiss
        // it, so the close button and back press are the only user-driven ways to close it.
        setPopupGravity(Gravity.TOP);
        setBackground(null);
        setBackPressEnable(true);
        setOutSideDismiss(false);
        setOutSideTouchable(true);
        // Replaces the null background set above with a fixed color value.
        setBackgroundColor(536870912);
    }

    private void initListeners() {
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        // The binding is assigned here, and updateCount uses it, so the count text can be set only
        // after this has run.
        super.onViewCreated(contentView);
        binding = QuecFamilyLayoutSelectedDeviceNumberBinding.bind(contentView);
        initListeners();
        // Starts the label at zero before any count is pushed.
        updateCount(0);
    }

    @Override
    public boolean onBeforeDismiss() {
        // If hide() already set the flag, this branch is skipped and onCancel is not sent; only
        // the first dismissal of a showing reports the cancel.
        if (!cancelled) {
            cancelled = true;
            if (null != listener) listener.onCancel();
        }
        // Returning true lets every dismissal go ahead; this hook only decides whether onCancel is
        // sent.
        return true;
    }

    @Override
    protected Animation onCreateShowAnimation(int index, int screenHeight) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int index, int screenHeight) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT)
                .toDismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clears the flag after each full dismissal so the next showing can report a cancel again.
        cancelled = false;
    }

    @Override
    public void show() {
        // Reset before showing, in case the previous showing never reached onDismiss.
        cancelled = false;
        showPopupWindow();
    }

    @Override
    public void setOnSelectedDeviceNumberListener(OnSelectedDeviceNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void hide() {
        // A second hide, or a hide after the user has already dismissed, does nothing.
        if (cancelled) return;
        cancelled = true;
        dismiss();
    }

    @Override
    public void updateCount(int size) {
        // Formats the size into the plural-free selected-count string, so for example 3 fills the
        // placeholder with "3".
        String text = getContext().getString(R.string.quec_family_device_selected_count, size);
        binding.tvSelectedCount.setText(text);
    }
}
