/*
 * Guest version of the smart page: a toolbar whose logo and background follow dark mode, login
 * entry points, and a two-tab pager. initialize applies the theme images, binds the logo and login
 * text to the login flow and builds the tabs, while initViews only logs. The tab titles are built
 * here, but the pages come from QuecSmartGuestListFragmentAdapter, so the titles and pages are
 * defined in two places.
 */
package com.galrenex.business.scene.fragment

import login.LoginManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.log.Logger as AppLog
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.scene.R
import com.galrenex.business.scene.adapter.QuecSmartGuestListFragmentAdapter
import com.galrenex.business.scene.bean.IntelligenceModel
import com.galrenex.business.scene.databinding.QuecSceneFragmentSmartGuestBinding
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment
import theme.ToolbarTheme

class QuecSmartGuestFragment : QuecBaseFragment<QuecSceneFragmentSmartGuestBinding>() {

    private companion object {
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuecSceneFragmentSmartGuestBinding {
        return QuecSceneFragmentSmartGuestBinding.inflate(inflater, container, false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        updateLogoTheme()
        setupClickListeners()
        initTabLayout()
    }

    override fun initViews() {
        AppLog.d("QuecSmartGuestFragment initData")
    }

    private fun initTabLayout() {
        val titleList = ArrayList<IntelligenceModel>()
        // List order sets tab order: index 0 is the scene menu title and index 1 the automation
        // title.
        titleList.add(IntelligenceModel(getString(R.string.quec_scene_menu_title)))
        titleList.add(IntelligenceModel(getString(R.string.quec_automate)))
        binding.viewPager.adapter = QuecSmartGuestListFragmentAdapter(this)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        })
        binding.tabLayout.setupWithViewPager(titleList, binding.viewPager)
    }

    private fun setupClickListeners() {
        val loginClickListener = View.OnClickListener {
            openLogin(requireContext())
        }

        // The login text and the logo share one listener, so either tap runs the same login start.
        binding.tvLogin.setOnClickListener(loginClickListener)
        binding.ivLogo.setOnClickListener(loginClickListener)
    }

    private fun openLogin(context: Context) {
        // This is the same call as the child fragment's openLogin, so both guest screens start
        // login the same way.
        LoginManager.getInstance().startLogin(context, true)
    }

    private fun updateLogoTheme() {
        // Dark mode is checked against the application instance rather than the fragment's own
        // context.
        val context = QuecBaseApp.getInstance()
        if (QuecDarkModeUtil.isDarkMode(context)) {
            // The two branches set different properties of ivToolbarBg: an image resource in dark
            // mode, but its background drawable from ToolbarTheme in light mode.
            binding.ivLogo.setImageResource(R.mipmap.quec_scene_log_dark)
            binding.ivToolbarBg.setImageResource(R.mipmap.home_toolbar_background_dark)
        } else {
            binding.ivLogo.setImageResource(R.mipmap.quec_scene_log)
            binding.ivToolbarBg.background =
                ToolbarTheme.lightBackground()
        }
    }
}
