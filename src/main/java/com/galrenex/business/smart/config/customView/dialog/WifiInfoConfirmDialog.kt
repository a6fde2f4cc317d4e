/*
 * Shows a Wi-Fi SSID, password and hint in an untitled, styled dialog and reports the user's
 * choice through two callbacks. onCreate inflates the binding, fills and wires the views, then
 * stops taps outside from closing the dialog. Neither button dismisses the dialog here, so the
 * callbacks must do it.
 */
package com.galrenex.business.smart.config.customView.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

import androidx.annotation.StringRes

import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigDialogWifiInfoConfirmBinding

import kotlin.Function2

class WifiInfoConfirmDialog(
    context: Context,
    private val ssid: String,
    private val password: String,
    @StringRes private val hintResId: Int,
    private val onConfirm: Function2<String, String, Unit>,
    private val onReenter: Function0<Unit>,
) : Dialog(context, R.style.quec_smart_config_wifi_info_confirm_dialog) {

    /**
     * Set only in onCreate, so bindViews must run after inflation.
     */
    private lateinit var binding: QuecSmartConfigDialogWifiInfoConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, which otherwise makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = QuecSmartConfigDialogWifiInfoConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
        disableCancelOnTouchOutside()
    }

    private fun bindViews() {
        binding.tvSsid.text = ssid
        binding.tvPassword.text = password
        binding.tvHint.setText(hintResId)
        // Passes the constructor values, not the text views' current text.
        binding.btnConfirm.setOnClickListener { onConfirm(ssid, password) }
        binding.btnReenter.setOnClickListener { onReenter.invoke() }
    }

    private fun disableCancelOnTouchOutside() {
        setCanceledOnTouchOutside(false)
    }

    private companion object
}
