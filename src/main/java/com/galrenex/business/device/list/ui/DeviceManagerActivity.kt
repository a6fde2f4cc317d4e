/*
 * Hosts a DeviceListFragment as a standalone screen: initData passes the intent's extras and false
 * to DeviceListFragment.newInstance, and the back view's click finishes the activity.
 */
package com.galrenex.business.device.list.ui

import android.os.Bundle
import com.galrenex.business.device.list.R
import com.galrenex.business.device.list.databinding.QuecDeviceListDeviceManagerActivityBinding
import com.galrenex.sdk.mvvm.activity.QuecBaseActivity

class DeviceManagerActivity :QuecBaseActivity<QuecDeviceListDeviceManagerActivityBinding>() {

    override fun createBinding(): QuecDeviceListDeviceManagerActivityBinding {
        return QuecDeviceListDeviceManagerActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.backView.setBackClickListener {
            onBackClick()
        }.build()
    }
    override fun initData() {
        val fragment = DeviceListFragment.newInstance( intent.extras,false)
        // The commit is synchronous and allows state loss, so the fragment is attached before
        // initData returns, even if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.frame,fragment).commitNowAllowingStateLoss()
    }

    private fun onBackClick() {
        finish()
    }
}
