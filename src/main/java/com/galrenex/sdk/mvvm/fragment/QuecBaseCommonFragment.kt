/*
 * Base fragment implementing MvvmView: messages and error codes show as short toasts, and the
 * empty-state and loading views go to a hosting QuecBaseCommonActivity. After the view is created,
 * it registers window-inset handling once through WindowInsetsHelper and passes each insets value
 * to onApplyInsets. The loading, binding, refreshing and insets overrides only call the MvvmView
 * defaults, so subclasses override them to change that behaviour.
 */
package com.galrenex.sdk.mvvm.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.log.Logger as AppLog
import com.galrenex.sdk.mvvm.MvvmView
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.WindowInsetsHelper
import com.galrenex.sdk.mvvm.activity.QuecBaseCommonActivity

/**
 * Common Fragment class for SDK module, implementing MvvmView interface.
 */
abstract class QuecBaseCommonFragment : Fragment(), MvvmView {

    /**
     * Starts false. Once set, later onViewCreated calls skip inset setup, so a recreated view is
     * not set up again unless setInsetsHandled(false) runs first.
     */
    private var insetsHandled = false

    init {
        AppLog.log("QuecBaseCommonFragment init")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
    }

    /**
     * Setup window insets for edge-to-edge support, only once.
     */
    private fun setupWindowInsets() {
        if (!insetsHandled) {
            // Set before the null checks, so a first call with no activity or view still counts as
            // handled.
            insetsHandled = true
            activity?.let { act ->
                view?.let { v ->
                    WindowInsetsHelper.setupWindowInsets(act, v, false) { insets ->
                        onApplyInsets(insets)
                    }
                }
            }
        }
    }

    /**
     * Set whether insets have been handled.
     */
    fun setInsetsHandled(handled: Boolean) {
        // Passing true before onViewCreated skips inset setup, and passing false lets the next
        // onViewCreated set it up again.
        insetsHandled = handled
    }

    /**
     * Override this method to handle specific insets application.
     */
    override fun onApplyInsets(insets: Insets) {
        super.onApplyInsets(insets)
    }

    override fun showLoading(state: Boolean) {
        super.showLoading(state)
    }

    override fun bindViewModel(model: QuecBaseViewModel, owner: LifecycleOwner) {
        super.bindViewModel(model, owner)
    }

    override fun showMessage(info: String) {
        context?.let { Toast.makeText(it, info, Toast.LENGTH_SHORT).show() }
    }

    override fun setRefreshing(loading: Boolean) {
        super.setRefreshing(loading)
    }

    override fun setEmptyVisible(isShow: Boolean) {
        val act = activity
        // The call is ignored when detached, when the host is finishing, or when the host is
        // another activity type.
        if (act != null && !act.isFinishing && act is QuecBaseCommonActivity) {
            act.setEmptyVisible(isShow)
        }
    }

    /** Shows or hides the host page's loading dialog. */
    fun setLoadingVisible(isShow: Boolean) {
        (activity as? QuecBaseCommonActivity)?.showLoading(isShow)
    }

    override fun showErrorCode(code: Int) {
        // Shows the bare number, e.g. 404 becomes the text "404".
        context?.let { Toast.makeText(it, code.toString(), Toast.LENGTH_SHORT).show() }
    }
}
