/*
 * Shows the component versions of one OTA item as a single block of text, or a network-error
 * layout instead. The view model parses the launching intent and publishes versionList and
 * networkError, and the activity only renders what those LiveData fields emit.
 */
package com.galrenex.business.ota.upgrade.ui.singleVersion

import android.os.Bundle
import android.view.View
import com.galrenex.business.ota.upgrade.R
import com.galrenex.business.ota.upgrade.databinding.QuecOtaUpgradeActivitySingleVersionBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import util.VersionTextUtil

class SingleVersionActivity : QuecBaseVMActivity<QuecOtaUpgradeActivitySingleVersionBinding, SingleVersionViewModel>() {

    override fun createBinding(): QuecOtaUpgradeActivitySingleVersionBinding = QuecOtaUpgradeActivitySingleVersionBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<SingleVersionViewModel> = SingleVersionViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The empty-state image is chosen once at setup, so a theme change needs the activity to
        // be recreated.
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding.ivNoDevice.setImageResource(R.mipmap.quec_ota_no_device_dark)
        } else {
            binding.ivNoDevice.setImageResource(R.mipmap.quec_ota_no_device)
        }
    }

    override fun initData() {
        binding.titleBar.setOnLeftClickListener {
            onBackPressed()
        }.show()
        // Intent parsing is left to the view model; its results arrive later through the observers
        // in observeData.
        viewModel.handleIntent(intent)
    }

    override fun observeData() {
        viewModel.versionList.observe(this) {
            // Null emissions are ignored, so the previously rendered text stays on screen.
            it?.let { list -> updateVersionList(list) }
        }

        viewModel.networkError.observe(this) {
            // Content and error layouts are always toggled opposite each other, so exactly one is
            // visible after each emission.
            binding.layoutNetworkError.visibility = if (it) View.VISIBLE else View.GONE
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    private fun updateVersionList(list: List<QuecOtaInfo.ComVer>) {
        binding.tvVersionInfo.text = VersionTextUtil.buildVersionText(this, list, false)
    }
}
