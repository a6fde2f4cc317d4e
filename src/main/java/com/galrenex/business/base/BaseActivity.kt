package com.galrenex.business.base

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.galrenex.sdk.mvvm.activity.QuecBaseCommonActivity

/**
 * MVI page: builds the binding and the view model, then calls initViews and setListeners.
 * Subscribers to the event bus are registered for the page's lifetime.
 */
abstract class BaseActivity<VB : ViewBinding, S : MviState, I : MviIntent, VM : BaseViewModel<S, I>> :
    QuecBaseCommonActivity() {

    lateinit var binding: VB

    lateinit var viewModel: VM

    val activity: Activity
        get() = this

    abstract fun inflateBinding(): VB

    abstract fun viewModelClass(): Class<VM>

    abstract fun initViews()

    abstract fun setListeners()

    override fun needsEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pages that override Activity.isImmersive() with true are laid out edge to edge.
        edgeToEdgeEnabled = isImmersive()
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[viewModelClass()]
        initViews()
        setListeners()
    }
}

