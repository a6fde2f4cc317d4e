/*
 * Defines a page contract in which most hooks default to doing nothing and only showMessage and
 * showErrorCode must be written. bindViewModel subscribes the page to five LiveData streams of the
 * view model, so each emitted value reaches its matching method while the owner is active.
 */
package com.galrenex.sdk.mvvm

import androidx.core.graphics.Insets
import androidx.lifecycle.LifecycleOwner

interface MvvmView {

    fun showLoading(isShow: Boolean) {

    }
    /**
     * 显示提示信息
     */
    fun showMessage(info: String)

    fun setRefreshing(isShow: Boolean) {

    }
    /**
     * 显示空页
     */
    fun setEmptyVisible(isShow: Boolean) {

    }

    /**
     * 显示错误代码页
     */
    fun showErrorCode(code: Int)

    fun onApplyInsets(insets: Insets) {

    }

    //把ViewModel中的状态数据分发到页面对应的方法
    fun bindViewModel(viewModel: QuecBaseViewModel, owner: LifecycleOwner) {
        // Null emissions are skipped, so a null post leaves the page unchanged. Each call adds a
        // further observer to every stream, so call it once per owner.
        viewModel.emptyLiveData().observe(owner) {
            it?.let {
                setEmptyVisible(it)
            }
        }
        viewModel.refreshingLiveData().observe(owner) {
            it?.let {
                setRefreshing(it)
            }
        }
        viewModel.messageLiveData().observe(owner) {
            it?.let {
                showMessage(it)
            }
        }
        viewModel.errorCodeLiveData().observe(owner) {
            it?.let {
                showErrorCode(it)
            }
        }
        viewModel.loadingLiveData().observe(owner) {
            it?.let {
                showLoading(it)
            }
        }
    }
}
