/*
 * Lets the user share one device with another account by typing that account's name. initData
 * reads the "pk" and "dk" intent extras, sets the back arrow for dark or light mode, then wires
 * the title bar and the submit button. Submit passes the typed text and a CreateShare built from
 * the stored keys to the view model. The activity stays open until the view model's shareSuccess
 * emits true, and then it finishes itself.
 */
package com.galrenex.business.device.share.ui

import android.view.View
import com.galrenex.business.device.share.R
import com.galrenex.business.device.share.bean.CreateShare
import com.galrenex.business.device.share.databinding.QuecDeviceShareActivityAccountShareBinding
import com.galrenex.business.device.share.viewModel.AccountShareViewModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import listener.ClickListener as ViewClickListener

class AccountShareActivity : QuecBaseVMActivity<QuecDeviceShareActivityAccountShareBinding, AccountShareViewModel>() {
    /**
     * Set from the "pk" extra in initData and stays null if the launching intent lacks it.
     */
    private var productKey: String? = null
    private var deviceKey: String? = null
    override fun getViewModelClass(): Class<AccountShareViewModel> {
        return AccountShareViewModel::class.java
    }

    override fun observeData() {
        viewModel.shareSuccess.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun createBinding(): QuecDeviceShareActivityAccountShareBinding {
        return QuecDeviceShareActivityAccountShareBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Keys are read before initListener runs and are passed to CreateShare as they are, even
        // when null.
        productKey = intent.getStringExtra("pk")
        deviceKey = intent.getStringExtra("dk")
        initView()
        initListener()
    }

    private fun initView() {
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding!!.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark)
        } else {
            binding!!.titleBar.setLeftIcon(R.mipmap.quec_back_arrow)
        }
        binding!!.titleBar.refresh()
    }

    private fun initListener() {
        binding!!.titleBar.setLeftClickListener { view ->
            finishOnClick(view)
        }
        binding!!.titleBar.refresh()
        binding!!.submitButton.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val account = binding!!.inputEdit.getText().toString()
                // An empty field makes submit do nothing, with no request and no message; text is
                // not trimmed, so a space alone is still sent.
                if (account.length == 0) {
                    return
                }
                viewModel.createShare(CreateShare(0L, productKey, deviceKey, 1, 0L), account)
            }
        })
    }

    private fun finishOnClick(view: View) {
        finish()
    }
}
