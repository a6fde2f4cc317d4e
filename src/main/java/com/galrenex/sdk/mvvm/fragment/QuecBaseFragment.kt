/*
 * Fragment base that has the subclass inflate a ViewBinding in onCreateView. In onViewCreated it
 * optionally registers with EventBus, calls initialize and then initViews, and finally lets the
 * parent set up window insets. EventBus is unregistered in onDestroyView.
 */
package com.galrenex.sdk.mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.log.Logger as AppLog
import org.greenrobot.eventbus.EventBus

/**
 * Base Fragment class for SDK module.
 */
abstract class QuecBaseFragment<T : ViewBinding> : QuecBaseCommonFragment() {

    /**
     * Assigned in each onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    init {
        AppLog.log("QuecBaseFragment init")
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Override to enable EventBus for this fragment.
     * Default is false - override to return true if needed.
     */
    open fun usesEventBus(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this) && usesEventBus()) {
            EventBus.getDefault().register(this)
        }
        initialize(savedInstanceState)
        initViews()
        // Runs after initialize and initViews, so inset callbacks reach views that are already set
        // up.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this) && usesEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    abstract fun initViews()

    abstract fun initialize(savedInstanceState: Bundle?)
}
