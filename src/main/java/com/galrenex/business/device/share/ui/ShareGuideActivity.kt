/*
 * Shows the sharing hub for one device: a count of its current shares and entries that open the
 * share manager, device share and account share screens. initData reads "pk", "dk" and "gdid". A
 * non-empty "gdid" hides the account share entry and makes the shares load by that id; otherwise
 * they load by pk and dk. Loading runs in onResume, so the count refreshes each time the user
 * comes back from a child screen, and observeData redraws the count text whenever sharePersons
 * emits. Each entry forwards this activity's full extras bundle to the screen it opens.
 */
package com.galrenex.business.device.share.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.galrenex.business.device.share.DeviceShareActivity
import com.galrenex.business.device.share.R
import com.galrenex.business.device.share.bean.SharePerson
import com.galrenex.business.device.share.databinding.QuecDeviceShareActivityShareGuideBinding
import com.galrenex.business.device.share.viewModel.ShareGuideViewModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import listener.ClickListener as ViewClickListener
import app.permission.bits.TextSpanHelper

class ShareGuideActivity : QuecBaseVMActivity<QuecDeviceShareActivityShareGuideBinding, ShareGuideViewModel>() {
    private var productKey: String? = null
    private var deviceKey: String? = null
    /**
     * Chooses how shares are loaded and whether account sharing is offered; null and an empty
     * string are treated the same.
     */
    private var groupDeviceId: String? = null
    override fun createBinding(): QuecDeviceShareActivityShareGuideBinding {
        return QuecDeviceShareActivityShareGuideBinding.inflate(layoutInflater)
    }

    override fun initData() {
        productKey = intent.getStringExtra("pk")
        deviceKey = intent.getStringExtra("dk")
        groupDeviceId = intent.getStringExtra("gdid")
        initView()
        initListener()
    }

    override fun observeData() {
        viewModel.sharePersons.observe(this) { list: List<SharePerson?>? ->
            val value = if (list == null) "0" else list.size.toString()
            TextSpanHelper.setCountSpan(
                binding!!.shareCountText,
                getString(R.string.quec_util_share_manage_item),
                value,
                resources.getColor(com.galrenex.ui.config.`R$color`.M0)
            )
        }
    }

    private fun initView() {
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding!!.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark)
            binding!!.qrImage.setImageResource(R.mipmap.quec_device_share_qr_dark)
            binding!!.accountImage.setImageResource(R.mipmap.quec_device_share_account_dark)
            binding!!.arrowFirst.setImageResource(R.mipmap.quec_device_share_right_arrow_dark)
            binding!!.arrowSecond.setImageResource(R.mipmap.quec_device_share_right_arrow_dark)
            binding!!.arrowThird.setImageResource(R.mipmap.quec_device_share_right_arrow_dark)
        } else {
            binding!!.titleBar.setLeftIcon(R.mipmap.quec_back_arrow)
            binding!!.qrImage.setImageResource(R.mipmap.quec_device_share_qr)
            binding!!.accountImage.setImageResource(R.mipmap.quec_device_share_account)
            binding!!.arrowFirst.setImageResource(R.mipmap.quec_device_share_right_arrow)
            binding!!.arrowSecond.setImageResource(R.mipmap.quec_device_share_right_arrow)
            binding!!.arrowThird.setImageResource(R.mipmap.quec_device_share_right_arrow)
        }
        binding!!.titleBar.refresh()
        // Fills the count with "0" so the text is complete before the first load, started in
        // onResume, delivers a list.
        TextSpanHelper.setCountSpan(
            binding!!.shareCountText,
            getString(R.string.quec_util_share_manage_item),
            "0",
            resources.getColor(com.galrenex.ui.config.`R$color`.M0)
        )
        // TextUtils.isEmpty is true for both null and "", so a missing "gdid" extra shows the
        // account share entry.
        if (TextUtils.isEmpty(groupDeviceId)) {
            binding!!.accountShareItem.setVisibility(View.VISIBLE)
        } else {
            binding!!.accountShareItem.setVisibility(View.GONE)
        }
    }

    private fun initListener() {
        // The back arrow only closes this screen; finishOnClick ignores the clicked view.
        binding!!.titleBar.setLeftClickListener { view ->
            finishOnClick(view)
        }
        binding!!.titleBar.refresh()
        binding!!.shareManagerItem.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val intent = Intent(this@ShareGuideActivity, ShareManagerActivity::class.java)
                // Copies every incoming extra, including pk, dk and gdid, so the next screen reads
                // the same keys; when the intent has no extras the bundle is null and nothing is
                // copied.
                val bundle = getIntent().getExtras()
                bundle?.let { intent!!.putExtras(bundle!!) }
                startActivity(intent)
            }
        })
        binding!!.deviceShareItem.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val intent = Intent(this@ShareGuideActivity, DeviceShareActivity::class.java)
                val bundle = getIntent().getExtras()
                bundle?.let { intent!!.putExtras(bundle!!) }
                startActivity(intent)
            }
        })
        binding!!.accountShareItem.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val intent = Intent(this@ShareGuideActivity, AccountShareActivity::class.java)
                val bundle = getIntent().getExtras()
                bundle?.let { intent!!.putExtras(bundle!!) }
                startActivity(intent)
            }
        })
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * Loading here instead of in initData means shares added or removed on a child screen show up
     * once the user returns.
     */
    override fun onResume() {
        super.onResume()
        // This test matches the one in initView, so a device with a group id both hides account
        // sharing and loads by that id.
        if (!TextUtils.isEmpty(groupDeviceId)) {
            viewModel.loadSharesByGdid(groupDeviceId)
        } else {
            viewModel.loadSharesByPkDk(productKey, deviceKey)
        }
    }

    override fun getViewModelClass(): Class<ShareGuideViewModel> {
        return ShareGuideViewModel::class.java
    }
}
