/*
 * Shows a popup explaining why a permission is needed, with a tappable go-to-settings phrase that
 * either dismisses the popup, opens system settings or requests the permission. The constructor
 * stores the activity, callback, permission name and tip text, then init sets the layout and
 * builds the tip. mBinding is filled in onViewCreated and read by setupTip. Results reach the
 * QuecCallback either from the request result or from notifyIfGranted.
 */
package com.galrenex.business.scan.code.popup

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ColorUtils
import com.galrenex.basic.common.utils.QuecSpanUtil
import com.galrenex.business.scan.code.`R$layout`
import com.galrenex.business.scan.code.`R$string`
import com.galrenex.business.scan.code.databinding.QuecScanCodeCameraPhotoPermissionPopBinding
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils
import dialog.PermissionDialog
import permission.PermissionHelper
import razerdp.basepopup.BasePopupWindow
import com.galrenex.basic.ui.R as QuecBasicUiR

class CameraPhotoPermissionPopup(
    context: FragmentActivity,
    call: QuecCallback<Boolean>,
    name: String,
    tipText: String
) : BasePopupWindow(context) {

    private lateinit var mBinding: QuecScanCodeCameraPhotoPermissionPopBinding

    private var activity: FragmentActivity = context
    private var callback: QuecCallback<Boolean> = call
    private var permission: String = name
    private var tipText: String = tipText
    
    init {
        setOutSideDismiss(false)
        setBackground(null as android.graphics.drawable.Drawable?)
        setContentView(`R$layout`.quec_scan_code_camera_photo_permission_pop)
        
        // setupTip reads mBinding, which is assigned only in onViewCreated, so this call must stay
        // after setContentView.
        setupTip()
    }

    private fun setupTip() {
        // The tip is the caller's text, a two-space gap and the settings phrase, all at size 18;
        // only the settings phrase is clickable, drawn in M0, and a tap on it runs
        // checkAndRequestPermission.
        QuecSpanUtil.with(mBinding.tip)
            .append(tipText)
            .color(ColorUtils.getColor(QuecBasicUiR.color.white))
            .size(18, true)
            .append("  ")
            .size(18, true)
            .append(activity.getString(com.galrenex.ui.config.`R$string`.quec_smart_config_go_setting))
            .size(18, true)
            .clickable(ColorUtils.getColor(com.galrenex.ui.config.`R$color`.M0), false) {
                checkAndRequestPermission()
            }
            .create()
            .commit()

        mBinding.confirm.setOnClickListener {
            dismiss()
        }
    }

    /**
     * There are three outcomes: already granted dismisses the popup, a rationale case opens app
     * settings, and otherwise a message dialog is shown while the permission is requested.
     */
    private fun checkAndRequestPermission() {
        if (PermissionHelper.isGranted(activity, permission)) {
            dismiss()
        } else {
            if (PermissionHelper.shouldShowRationale(activity, permission)) {
                PermissionSettingsUtils.openSettings(activity)
            } else {
                val loadingDialog = PermissionDialog(activity)
                loadingDialog.setMessage(activity.getString(`R$string`.quec_permission_camera_device))
                loadingDialog.show()

                PermissionHelper.request(activity)
                    .permission(permission)
                    .onResult { all, _, _ ->
                        loadingDialog.dismiss()
                        // Both QuecResult arguments carry whether all requested permissions were
                        // granted; the popup itself stays open.
                        callback.onResult(QuecResult(all, all))
                    }
            }
        }
    }

    /**
     * Sends true only when the permission is now granted and the popup is still showing, and
     * otherwise sends nothing; the popup is not dismissed here.
     */
    fun notifyIfGranted() {
        if (PermissionHelper.isGranted(activity, permission)) {
            if (isShowing) {
                callback.onResult(QuecResult(true, true))
            }
        }
    }

    override fun onViewCreated(contentView: View) {
        mBinding = QuecScanCodeCameraPhotoPermissionPopBinding.bind(contentView)
    }
}
