/*
 * Handles taps on the send-code button: fast repeated taps are dropped, the account is checked,
 * and a code is requested only once the agreement is accepted. Otherwise a dialog asks first, and
 * confirming it ticks the box, shows the checked image and sends the request.
 */
package com.galrenex.business.login.ui;

import android.view.View;

import com.galrenex.basic.common.utils.ClickUtils;
import com.galrenex.business.login.R;

import tips.MessageTipDialog;

import app.login.ui.AccountInputValidator;

class LoginClickListener implements View.OnClickListener {


    final private CodeLoginActivity activity;

    LoginClickListener(CodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Debounces by the button id; a tap too soon after the last one does nothing.
        if (ClickUtils.isFastClick(activity.binding.codeButton.getId())) {
            return;
        }

        String account = activity.viewModel.account.getValue();
        if (AccountInputValidator.validateAccount(activity, account)) {
            if (activity.viewModel.agreeChecked.getValue()) {
                activity.requestVerificationCode();
            } else {
                new MessageTipDialog(activity)
                        .setOnConfirm(() -> {
                            // Confirming sets the agreement in both the view model and the box
                            // image, as a manual tick would, before requesting the code.
                            activity.viewModel.agreeChecked.setValue(true);
                            activity.binding.agreeCheckBox.setImageResource(R.mipmap.quec_login_check_box_on);
                            activity.requestVerificationCode();
                        })
                        .setContent(activity.getResources().getString(R.string.quec_login_agree_goon))
                        .show();
            }
        }

    }
}
