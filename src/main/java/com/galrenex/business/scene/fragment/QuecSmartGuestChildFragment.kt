/*
 * Shows an empty-state page for a guest who is not logged in, with an image, a login tip and a
 * go-login label, and starts the login flow when it is tapped. initViews first fills these views
 * and then wires the listeners, and initialize does nothing.
 */
package com.galrenex.business.scene.fragment

import login.LoginManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.galrenex.business.scene.R
import com.galrenex.business.scene.databinding.QuecSceneLayoutNoDataBinding
import com.galrenex.sdk.mvvm.fragment.QuecBaseFragment

class QuecSmartGuestChildFragment : QuecBaseFragment<QuecSceneLayoutNoDataBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): QuecSceneLayoutNoDataBinding {
        return QuecSceneLayoutNoDataBinding.inflate(inflater, container, false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // No initial setup needed
    }

    override fun initViews() {
        showNoDataState()
        setupClickListeners()
    }

    private fun showNoDataState() {
        binding.ivNoData.setImageResource(R.drawable.quec_scene_ic_no_data)
        binding.tvNoData.text = getString(R.string.quec_guest_login_tip)
        binding.tvAction.text = getString(R.string.quec_go_login)
        // The color comes from the UI config resource M1, resolved with requireContext, so this
        // needs the fragment attached.
        binding.tvAction.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.galrenex.ui.config.`R$color`.M1
            )
        )
    }

    private fun setupClickListeners() {
        val loginClickListener = View.OnClickListener {
            // requireContext is called when the tap happens, not when the listener is built, so a
            // tap after the fragment detaches throws.
            openLogin(requireContext())
        }

        // One listener instance is shared by the whole no-data container and the tip text, and
        // tvAction, styled above, is not given one here.
        binding.layoutNoData.setOnClickListener(loginClickListener)
        binding.tvNoData.setOnClickListener(loginClickListener)

    }

    private fun openLogin(context: Context) {
        LoginManager.getInstance().startLogin(context, true)
    }

    companion object {
        fun newInstance(): QuecSmartGuestChildFragment = QuecSmartGuestChildFragment()
    }
}
