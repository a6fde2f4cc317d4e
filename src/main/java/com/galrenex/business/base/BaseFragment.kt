/*
 * Base for fragments that use one view model. onCreateView inflates the binding. onViewCreated
 * then fetches the view model from this fragment's store, registers with the event bus if asked,
 * and calls initView before initData. Both binding and viewModel are lateinit, so subclasses must
 * not touch them before those callbacks.
 */
package com.galrenex.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.galrenex.sdk.mvvm.fragment.QuecBaseCommonFragment
import org.greenrobot.eventbus.EventBus

/**
 * MVI fragment: builds the binding and the view model, then calls initView and initData.
 */
abstract class BaseFragment<VB : ViewBinding, S : MviState, I : MviIntent, VM : BaseViewModel<S, I>> :
    QuecBaseCommonFragment() {

    /**
     * Set in onCreateView and replaced each time a new view is made; reading it before then
     * throws.
     */
    lateinit var binding: VB

    lateinit var viewModel: VM

    abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB

    abstract fun getViewModelClass(): Class<VM>

    abstract fun initView()

    abstract fun initData()

    /** True registers the fragment with the event bus while its view exists. */
    open fun needEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the fragment rather than its view, so the same instance survives when the view
        // is recreated.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        // The check avoids a second registration when the view is created again.
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
        // Called last, after the subclass setup has run.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters together with the view, matching the registration made in onViewCreated.
        if (needEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun showLoadingView(loading: Boolean) = setLoadingVisible(loading)
}
