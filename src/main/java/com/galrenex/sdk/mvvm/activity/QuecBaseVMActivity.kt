/*
 * Adds a view model to the binding-based page. initView runs during the parent's onCreate and gets
 * the view model from an activity-scoped ViewModelProvider. It then passes the view model to
 * bindViewModel, watches uIsReadyData and calls the five observer hooks in a fixed order, so every
 * hook can rely on viewModel being set.
 */
package com.galrenex.sdk.mvvm.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import app.service.MainServiceManager

/**
 * 基于 ViewBinding 和 ViewModel 的基础 Activity，帮助减少模板代码。
 */
abstract class QuecBaseVMActivity<T : ViewBinding, VM : QuecBaseViewModel> : QuecBaseActivity<T>() {

    lateinit var viewModel: VM

    protected abstract fun getViewModelClass(): Class<VM>

    /** Observer hooks: pages implement one of these names; all are called after the view model exists. */
    open fun initObserver() {
    }

    open fun initObservers() {
    }

    open fun observeData() {
    }

    open fun observeViewModel() {
    }

    open fun observeLiveData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        bindViewModel(viewModel, this)
        // A null or false value is ignored; only true relaunches the home activity as the root of
        // a new, cleared task.
        viewModel.uIsReadyData.observe(this, Observer {
            if (it != null && it == true) {
                startActivity(Intent(this, MainServiceManager.getInstance().getHomeActivityClass(this)).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        })
        initObserver()
        initObservers()
        observeData()
        observeViewModel()
        observeLiveData()
    }

    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getViewModelClass())
    }
}
