/*
 * Shows the personal-center screen for a visitor who is not signed in: a header that follows dark
 * or light mode, and a menu list where most taps lead to the login flow. initialize first applies
 * the header art, then makes the header open login, then fills the list from
 * UserCenterMenu.getOtherMenuItems. handleItemClick and handleHelp route each item click. The
 * about entry, and a help entry whose panelId is not positive, open a screen directly. A null help
 * entry does nothing, and every other item asks for login.
 */
package com.galrenex.business.personal.center.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.personal.center.R
import com.galrenex.business.personal.center.activity.AboutUsActivity
import com.galrenex.business.personal.center.activity.HelpDocActivity
import com.galrenex.business.personal.center.adapter.QuecMyItemAdapter
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterFragmentGuestBinding
import com.galrenex.business.personal.center.decoration.QuecMyGroupDecoration
import com.galrenex.business.personal.center.model.QuecMyItemModel
import com.galrenex.oem.config.common.QuecUserCenterSubModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment
import login.LoginManager
import app.usercenter.UserCenterMenu

/**
 * @title: 游客模式
 */
class QuecPersonalCenterGuestFragment : QuecBaseFragment<QuecPersonalCenterFragmentGuestBinding>() {
    /**
     * One adapter lives as long as the fragment; setupList fills it, and both the group decoration
     * and the click handler read from this same instance.
     */
    private val itemAdapter = QuecMyItemAdapter()


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): QuecPersonalCenterFragmentGuestBinding {
        return QuecPersonalCenterFragmentGuestBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    /**
     * Both helpers write to binding, so they rely on the view having been inflated before
     * initialize runs.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        applyTheme()
        binding.personalLayout.setOnClickListener {
            LoginManager.getInstance().openLogin(requireContext(), true)
        }
        setupList()
    }

    private fun applyTheme() {
        val app = QuecBaseApp.getInstance()
        // Dark mode is read from the application, not the fragment's context; both branches set
        // the same three views, so either theme fully replaces the other's images.
        val isDark = QuecDarkModeUtil.isDarkMode(app)
        if (isDark) {
            binding.headImage.background = ContextCompat.getDrawable(requireContext(), R.drawable.quec_personal_center_head_bg_dark)
            binding.headImage.setImageResource(R.mipmap.quec_personal_center_default_head_dark)
            binding.personalLayout.setBackgroundResource(R.mipmap.quec_personal_center_top_bg_dark)
        } else {
            binding.headImage.background = ContextCompat.getDrawable(requireContext(), R.drawable.quec_personal_center_head_bg_my)
            binding.headImage.setImageResource(R.mipmap.quec_personal_center_default_head)
            binding.personalLayout.setBackgroundResource(R.mipmap.quec_personal_center_top_bg)
        }
    }

    private fun setupList() {
        val items = UserCenterMenu.getOtherMenuItems(requireContext())
        itemAdapter.setList(items)
        binding.myItemsList.layoutManager = LinearLayoutManager(requireActivity())
        binding.myItemsList.adapter = itemAdapter
        // addItemDecoration appends rather than replaces, so calling setupList twice on one view
        // would draw each group decoration twice.
        binding.myItemsList.addItemDecoration(QuecMyGroupDecoration(itemAdapter))
        itemAdapter.setOnItemClickListener { _, _, position ->
            val item = itemAdapter.getItem(position) ?: return@setOnItemClickListener
            handleItemClick(item)
        }
    }

    private fun handleItemClick(item: QuecMyItemModel) {
        // Items are matched by identifier string; any unrecognised identifier, including new menu
        // entries, falls through to the login flow.
        when (item.identifier) {
            "user_center_about" -> {
                startActivity(Intent(requireContext(), AboutUsActivity::class.java))
            }
            "user_center_help" -> {
                handleHelp(item.subModel)
            }
            else -> {
                LoginManager.getInstance().openLogin(requireContext(), true)
            }
        }
    }

    /**
     * Example: a help entry with panelId 5 opens login, while panelId 0 or -1 opens
     * HelpDocActivity.
     */
    private fun handleHelp(help: QuecUserCenterSubModel?) {
        if (help == null) return
        if (help.panelId > 0) {
            LoginManager.getInstance().openLogin(requireContext(), true)
        } else {
            startActivity(Intent(requireContext(), HelpDocActivity::class.java))
        }
    }
}
