/*
 * Guest home screen shown in place of the signed-in home. initialize runs three steps in a fixed
 * order: it applies the theme background, points all four buttons at the login flow, and embeds
 * the guest device list as a child fragment. The background and device list each degrade on their
 * own when their source returns null. initViews only logs.
 */
package com.galrenex.business.family.home.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.Logger as AppLog
import app.theme.ThemeManager
import themetype.ThemeType
import login.LoginManager
import com.galrenex.business.device.list.api.DeviceListFacade
import com.galrenex.business.family.databinding.QuecFamilyGuestHomeFragmentBinding
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment

class QuecFamilyHomeGuestFragment : QuecBaseFragment<QuecFamilyGuestHomeFragmentBinding>() {
    companion object {
        private const val TAG = "QuecFamilyHomeGuestFragment"
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): QuecFamilyGuestHomeFragmentBinding {
        return QuecFamilyGuestHomeFragmentBinding.inflate(inflater, container, false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        loadThemeBackground()
        setClickListeners()
        // If the facade returns no guest fragment, a warning is logged and the device list
        // container stays empty.
        loadDeviceListFragment()
    }

    override fun initViews() {
        AppLog.info("$TAG initData")
    }

    /**
     * 启动登录流程
     */
    private fun startLogin(context: Context) {
        LoginManager.getInstance().startLogin(context, true)
    }

    /**
     * 设置点击监听器
     */
    private fun setClickListeners() {
        // One listener is shared by all four buttons, so register, help and about also open login.
        // requireContext is resolved at click time, when the fragment is attached.
        val homeToLoginListener =
            View.OnClickListener { startLogin(context = requireContext()) }

        binding.loginButton.setOnClickListener(homeToLoginListener)
        binding.registerButton.setOnClickListener(homeToLoginListener)
        binding.helpButton.setOnClickListener(homeToLoginListener)
        binding.aboutButton.setOnClickListener(homeToLoginListener)
    }


    /**
     * 加载设备列表Fragment
     */
    private fun loadDeviceListFragment() {
        val deviceListFragment =
            DeviceListFacade.getInstance().getGuestFragment(requireContext())
                ?: run {
                    AppLog.warn(TAG, "getDeviceListGuestFragment null")
                    return
                }

        // commitNowAllowingStateLoss attaches the child synchronously, so it exists before
        // initialize returns. It is still allowed after the host's state has been saved.
        childFragmentManager.beginTransaction()
            .replace(binding.deviceListContainer.id, deviceListFragment)
            .commitNowAllowingStateLoss()
    }

    /**
     * 加载并应用背景图片
     */
    private fun loadThemeBackground() {
        val background =
            ThemeManager.obtain().loadThemeDrawable(requireContext(), ThemeType.SIMPLE_1)

        // A missing drawable hides the view instead of showing an empty image. Otherwise
        // visibility is set explicitly before the drawable is applied.
        if (background == null) {
            AppLog.warn(TAG, "getThemeBackground null, hide viewbg")
            binding.themeBackground.visibility = View.GONE  // 隐藏背景图片
        } else {
            binding.themeBackground.visibility = View.VISIBLE
            binding.themeBackground.setImageDrawable(background)
        }
    }
}
