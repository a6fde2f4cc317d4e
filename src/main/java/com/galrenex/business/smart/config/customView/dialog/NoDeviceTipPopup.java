/*
 * Bottom popup built on BasePopupWindow that shows a short no-device-found tip followed by a
 * tappable prompt. Tapping the prompt opens a NoDeviceReasonDialog owned by the popup. That dialog
 * is constructed together with the popup, but its views are built only on its first show, while
 * the popup's own binding comes from onViewCreated. Callers can also open or close the reason
 * dialog directly through the two public methods.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigNoDeviceTipDialogBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class NoDeviceTipPopup extends BasePopupWindow {

    private QuecSmartConfigNoDeviceTipDialogBinding binding;
    private NoDeviceReasonDialog reasonDialog;
    /**
     * Passed on to NoDeviceReasonDialog as its theme argument.
     */
    private int dialogTheme;
    private Context context;

    public NoDeviceTipPopup(@NonNull Context context, int dialogTheme) {
        super(context);
        setContentView(R.layout.quec_smart_config_no_device_tip_dialog);
        this.dialogTheme = dialogTheme;
        this.context = context;
        // Must run after the context field is stored, because the reason dialog is built with it.
        initDialog();
    }

    private void setClickListeners() {
        binding.tvReason.setOnClickListener(view -> showReasonDialog());
    }

    private void initDialog() {
        reasonDialog = new NoDeviceReasonDialog(context, dialogTheme);
        setPopupGravity(Gravity.BOTTOM);
        setBackground(null);
        // Back closes the popup, but touches outside it do not.
        setBackPressEnable(true);
        setOutSideDismiss(false);
    }

    public void showReasonDialog() {
        // The guards keep show() from being called on a dialog that is already on screen, and do
        // nothing if the dialog is absent.
        if (reasonDialog != null && !reasonDialog.isShowing()) {
            reasonDialog.show();
        }
    }

    public void dismissReasonDialog() {
        if (reasonDialog != null && reasonDialog.isShowing()) {
            reasonDialog.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The binding exists only once the content view has been created, so the click listeners
        // are attached after binding here.
        binding = QuecSmartConfigNoDeviceTipDialogBinding.bind(contentView);
        // The tip is rendered as HTML: the tip string in color W2, a non-breaking space, then the
        // check-reason prompt in M0.
        binding.tvTip.setText(Html.fromHtml("<font color='" + getContext().getColor(com.galrenex.ui.config.R$color.W2) + "'>" + getContext().getString(R.string.quec_no_device_tip) +
                "</font>" + "&nbsp;" +
                "<font color='" + getContext().getColor(com.galrenex.ui.config.R$color.M0) + "'>" + getContext().getString(R.string.quec_no_device_check_reason) + "</font>"));
        setClickListeners();
    }

    @Override
    protected Animation onCreateShowAnimation(int w, int h) {
        // Show and dismiss use alpha fade-in and fade-out animations.
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int w, int h) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }
}
