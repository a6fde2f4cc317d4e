/*
 * Guest home screen that wires the login entry and then embeds one child page in its container,
 * chosen by the app's home-mode setting. In home mode the login view is hidden and a family guest
 * page is embedded. Otherwise the login view and toolbar background are shown and a device list
 * guest page is embedded. Both pages come from provider singletons and go through one replace
 * step, which logs and skips when a provider returns null.
 */
package com.galrenex.business.home.page.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.device.list.api.DeviceListFacade
import com.galrenex.business.home.page.R
import com.galrenex.business.home.page.databinding.QuecHomePageGuestFragmentBinding
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment
import family.FamilyPageProvider
import login.LoginManager
import app.ui.theme.ThemeGradients

class QuecHomeGuestFragment : QuecBaseFragment<QuecHomePageGuestFragmentBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuecHomePageGuestFragmentBinding {
        return QuecHomePageGuestFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        Logger.log("QuecHomeGuestFragment initData")
    }

    override fun initialize(savedInstanceState: Bundle?) {
        setupClicks()
        updateContent()
    }

    private fun updateContent() {
        if (QuecOemAppConfig.business.isHomeMode()) {
            binding.loginView.visibility = View.GONE
            addFamilyHomeFragment()
        } else {
            binding.loginView.visibility = View.VISIBLE
            setupToolbar()
            addDeviceListFragment()
        }
    }

    private fun setupClicks() {
        binding.loginView.setOnClickListener {
            // Starts the login flow with this fragment's context, so the fragment must be attached
            // when the click happens.
            LoginManager.getInstance().startLogin(requireContext(), true)
        }
    }

    private fun setupToolbar() {
        binding.ivToolbarBg.visibility = View.VISIBLE
        val isDark = QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
        // Dark mode sets only the dark image. Light mode also sets a gradient from ThemeGradients
        // as the view background, and ImageView draws that behind its image.
        if (isDark) {
            binding.ivToolbarBg.setImageResource(R.mipmap.home_toolbar_background_dark)
        } else {
            binding.ivToolbarBg.setImageResource(R.mipmap.home_toolbar_background)
            val drawable = ThemeGradients.createBackground(requireContext(), 0f)
            binding.ivToolbarBg.background = drawable
        }
    }

    private fun addDeviceListFragment() {
        val fragment = DeviceListFacade.getInstance().getGuestFragment(requireContext())
        replaceFragment(fragment, "device_list_guest")
    }

    private fun addFamilyHomeFragment() {
        val fragment = FamilyPageProvider.getInstance().getFamilyGuestFragment(requireContext())
        replaceFragment(fragment, "family_home_guest")
    }

    private fun replaceFragment(fragment: Fragment?, tag: String) {
        // A null fragment from a provider is logged under its tag and leaves the container
        // unchanged.
        if (fragment == null) {
            Logger.logWithTag("QuecHomeGuestFragment", tag + " fragment null")
            return
        }
        // replace removes any child already in the container, so a second call swaps pages instead
        // of stacking them. commitNowAllowingStateLoss runs synchronously and does not throw after
        // state is saved, but such a change can be lost on restore.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(binding.fragmentContainer.id, fragment, tag)
        transaction.commitNowAllowingStateLoss()
    }

    private companion object {
    }
}
