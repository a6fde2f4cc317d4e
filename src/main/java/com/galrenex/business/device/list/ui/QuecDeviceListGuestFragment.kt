/*
 * Shows the guest screen of the device list, with help entries driven by two string resources and
 * a help button. initialize stores both strings first, then sets backgrounds, chooses which helper
 * views show and wires the clicks, because visibility and click handling both read the stored
 * strings. Each helper click opens a routed web view activity with its string as the url, and the
 * help button starts login.
 */
package com.galrenex.business.device.list.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.Logger
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.device.list.R
import com.galrenex.business.device.list.databinding.QuecDeviceListGuestFragmentBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment
import router.ActivityRouter
import login.LoginManager

class QuecDeviceListGuestFragment : QuecBaseFragment<QuecDeviceListGuestFragmentBinding>() {

    private var appHelperText: String? = null
    private var familyHelperText: String? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuecDeviceListGuestFragmentBinding {
        return QuecDeviceListGuestFragmentBinding.inflate(inflater, container, false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        appHelperText = getString(R.string.quec_business_app_helper)
        familyHelperText = getString(R.string.quec_business_family_helper)

        applyBackground()
        updateVisibility()
        bindClickListeners()
    }

    override fun initViews() {
        Logger.info("QuecDeviceListGuestFragment initData")
    }

    /**
     * The intro image comes from the app-wide dark mode state read through QuecBaseApp, not from
     * this fragment's context.
     */
    private fun applyBackground() {
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.helperLayout.appHelper.setBackgroundResource(R.mipmap.quec_app_intro_dark)
        } else {
            binding.helperLayout.appHelper.setBackgroundResource(R.mipmap.quec_app_intro)
            binding.helperLayout.familyHelper.setBackgroundResource(R.mipmap.quec_app_intro)
        }
    }

    /**
     * A string counts as present only when isValidUrl accepts it. With both present, appHelper and
     * familyHelper show; with only the family string, familyGuide shows alone; with neither, the
     * whole helperLayout is hidden.
     */
    private fun updateVisibility() {
        val hasAppHelper = isValidUrl(appHelperText)
        val hasFamilyHelper = isValidUrl(familyHelperText)

        binding.helperLayout.appHelper.visibility =
            if (hasAppHelper) View.VISIBLE else View.GONE

        binding.helperLayout.familyHelper.visibility =
            if (hasAppHelper && hasFamilyHelper) View.VISIBLE else View.GONE

        binding.helperLayout.familyGuide.visibility =
            if (!hasAppHelper && hasFamilyHelper) View.VISIBLE else View.GONE

        binding.helperLayout.root.visibility =
            if (hasAppHelper || hasFamilyHelper) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners() {
        binding.helpButton.setOnClickListener {
            onHelperClick()
        }

        binding.helperLayout.appHelper.setOnClickListener {
            // The app and family helpers send a blank webView_title, and only familyGuide sends a
            // real title.
            openWebView(appHelperText, " ")
        }
        binding.helperLayout.familyHelper.setOnClickListener {
            openWebView(familyHelperText, " ")
        }
        binding.helperLayout.familyGuide.setOnClickListener {
            openWebView(
                familyHelperText,
                getString(R.string.quec_home_family_guide_title)
            )
        }
    }

    private fun onHelperClick() {
        openSettings(requireContext())
    }


    /**
     * Starts the login flow through LoginManager with the flag true, and opens no other screen
     * here.
     */
    private fun openSettings(context: Context){
        LoginManager.getInstance().startLogin(context, true)
    }

    /**
     * The string goes under the key url and the title under webView_title to the route
     * quec_privacy_policyweb_view_activity; a null url is put into the bundle as it is.
     */
    private fun openWebView(url: String?, title: String){
        val bundle = Bundle().apply {
            putString("url", url)
            putString("webView_title", title)
        }
        ActivityRouter.getInstance().open(
            requireContext(),
            "quec_privacy_policyweb_view_activity",
            bundle
        )
    }

    /**
     * The !! cannot throw, since TextUtils.isEmpty is true for null and ends the check first.
     * Example: "abc" is rejected and "abcd" is accepted.
     */
    private fun isValidUrl(url: String?): Boolean =
        !TextUtils.isEmpty(url) && url!!.length > 3

    private companion object
}
