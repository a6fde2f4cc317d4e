/*
 * Builds two UI pieces for the smart-config screens: a yes/no dialog that asks whether to leave,
 * and a long, centred toast with a custom layout. createExitDialog wires both buttons to the
 * private helpers, so either button dismisses the dialog, and only the yes button then calls the
 * caller's listener. createExitDialog does not call show, so the caller decides when to display
 * the returned dialog.
 */
package com.galrenex.business.smart.config.utils

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigToastResultBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import dialog.ConfirmDialog
import dialog.ConfirmDialog.OnYesClickListener

object ConfigUiUtils {

    /**
     * Dismisses first, so the listener runs after the dialog has been closed.
     */
    private fun confirmExit(
        exitDialog: ConfirmDialog,
        exitClickListener: OnYesClickListener
    ) {
        exitDialog.dismiss()
        exitClickListener.onClick()
    }

    private fun dismissDialog(exitDialog: ConfirmDialog) {
        exitDialog.dismiss()
    }

    fun createExitDialog(
        activity: Activity,
        isAddOperation: Boolean,
        exitClickListener: OnYesClickListener
    ): ConfirmDialog {
        val exitDialog = ConfirmDialog(activity, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
        exitDialog.setTitle(activity.getString(R.string.quec_exit_tip_title))
        // isAddOperation chooses which of the two quit messages is shown.
        val messageRes = if (isAddOperation) R.string.quec_smart_config_quit_tip
        else R.string.quec_smart_config_quit_tip2
        exitDialog.setMessage(activity.getString(messageRes))
        // The yes-button colour is read once, when the dialog is built, from the dark-mode state
        // at that moment.
        val buttonTextColor = if (QuecDarkModeUtil.isDarkMode(activity)) com.galrenex.ui.config.`R$color`.M4
        else com.galrenex.ui.config.`R$color`.M2
        exitDialog.setYesButtonStyled(
            activity.getString(R.string.quec_exit),
            activity.getColor(buttonTextColor),
            { confirmExit(exitDialog, exitClickListener) }
        )
        exitDialog.setNoAction(activity.getString(R.string.quec_cancel)) {
            dismissDialog(
                exitDialog
            )
        }
        return exitDialog
    }

    fun showToast(activity: Activity, content: String) {
        // The toast is created with the text and then given an inflated layout as its view, so the
        // text is also set into tvContent to appear in that layout.
        val toast = Toast.makeText(activity, content, Toast.LENGTH_LONG)
        val bindingToast = QuecSmartConfigToastResultBinding.inflate(activity.layoutInflater)
        bindingToast.tvContent.text = content
        toast.view = bindingToast.root
        toast.duration = Toast.LENGTH_LONG
        // Zero x and y offsets place the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
