package com.galrenex.business.device.share

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galrenex.basic.ui.titlebar.QuecTitleBar
import com.galrenex.business.device.share.bean.CreateShare
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import repository.ShareRepository

/**
 * Share by code: asks the cloud for a share code for the device (extras pk, dk) and shows it; the
 * other account enters or scans it to accept the share.
 */
class DeviceShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quec_device_share_activity_device_share)
        val titleBar = findViewById<QuecTitleBar>(R.id.title_bar)!!
        titleBar.setTitle(getString(R.string.quec_device_share_by_qr))
        titleBar.setOnLeftClickListener { finish() }
        titleBar.refresh()
        val codeText = findViewById<TextView>(R.id.tv_share_code)!!
        val param = CreateShare(0L, intent.getStringExtra("pk"), intent.getStringExtra("dk"), 1, 0L)
        ShareRepository.getInstance().createShareCode(param) { result ->
            codeText.text = if (result.isSuccess) {
                getString(R.string.quec_device_share_code) + ": " + result.data
            } else {
                ToastMessageFormatter.getErrorMessage(result.code, result.msg)
            }
        }
    }
}
