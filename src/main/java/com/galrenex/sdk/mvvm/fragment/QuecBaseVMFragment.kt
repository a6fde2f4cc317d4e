package com.galrenex.sdk.mvvm.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.log.Logger as AppLog
import com.galrenex.sdk.mvvm.QuecBaseViewModel

/**
 * Base Fragment class with ViewModel for MVVM pattern.
 * Extends QuecBaseFragment to provide binding, initialization.
 */
abstract class QuecBaseVMFragment<T : ViewBinding, VM : QuecBaseViewModel> : QuecBaseFragment<T>() {


    init {
        AppLog.log("QuecBaseVMFragment init")
    }

    protected lateinit var viewModel: VM

    private var sharedViewModel: Boolean = false

    /**
     * Runs from onViewCreated on every view creation, and the provider returns the existing
     * instance for the same owner.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        viewModel = obtainViewModel()
        viewModel.let { bindViewModel(it, this) }
        observeData()

    }

    /**
     * Obtain ViewModel for this Fragment based on sharing preference.
     */
    private fun obtainViewModel(): VM {
        val activity = requireActivity()
        return when {
            // A finishing host always gets a fragment-scoped ViewModel, even when sharing is
            // requested.
            activity.isFinishing -> ViewModelProvider(this)[getViewModelClass()]
            isSharedViewModel() -> ViewModelProvider(activity)[getViewModelClass()]
            else -> ViewModelProvider(this)[getViewModelClass()]
        }
    }

    /**
     * Get the ViewModel class for this Fragment.
     */
    protected abstract fun getViewModelClass(): Class<VM>

    /**
     * Override to share ViewModel with Activity.
     */
    open fun isSharedViewModel(): Boolean = sharedViewModel

    /**
     * Override to observe LiveData/StateFlow from ViewModel.
     */
    abstract fun observeData()

    /** Called when the fragment is shown or hidden among its siblings (onHiddenChanged). */
    open fun onVisibilityChanged(isShow: Boolean) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onVisibilityChanged(!hidden)
    }
}
