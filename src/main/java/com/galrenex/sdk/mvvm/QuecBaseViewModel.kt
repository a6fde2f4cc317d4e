package com.galrenex.sdk.mvvm

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base view model of the MVVM pages. It holds the page states that MvvmView.bindViewModel passes
 * to the page: loading, refreshing, empty page, message toast and error code page. Values are
 * posted, so they may be set from any thread.
 */
open class QuecBaseViewModel : ViewModel() {

    /** True restarts the home page in a new task (observed by QuecBaseVMActivity). */
    val uIsReadyData = MutableLiveData<Boolean>()

    private val empty = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()
    private val message = MutableLiveData<String>()
    private val errorCodeState = MutableLiveData<Int>()
    private val loading = MutableLiveData<Boolean>()

    /** The application context. */
    val context: Context
        get() = QuecBaseApp.getInstance()

    fun emptyLiveData(): LiveData<Boolean> = empty

    fun refreshingLiveData(): LiveData<Boolean> = refreshing

    fun messageLiveData(): LiveData<String> = message

    fun errorCodeLiveData(): LiveData<Int> = errorCodeState

    fun loadingLiveData(): LiveData<Boolean> = loading

    /** Reads the page arguments; pages whose view model needs them override it. */
    open fun initData(extras: Bundle?) {
    }

    fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main, block = block)

    open fun showLoading(show: Boolean) {
        loading.postValue(show)
    }

    fun setLoading(show: Boolean) = showLoading(show)

    fun loadingState(show: Boolean) = showLoading(show)

    fun dismissLoading() = showLoading(false)

    /** Data arrived: the loading state and the empty page go away. */
    fun showContent() {
        loading.postValue(false)
        empty.postValue(false)
    }

    /** Ends a pull-to-refresh. */
    fun refreshState() {
        refreshing.postValue(false)
    }

    fun showMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) message.postValue(msg)
    }

    /**
     * Shows the error as a toast (the text for the code, else msg). With showErrorPage the page
     * also gets the code for its error page.
     */
    @JvmOverloads
    fun showError(code: Int, msg: String?, showErrorPage: Boolean = false) {
        message.postValue(ToastMessageFormatter.getErrorMessage(code, msg))
        if (showErrorPage) errorCodeState.postValue(code)
    }

    fun showErrorToast(code: Int, msg: String?) = showError(code, msg)

    fun handleError(code: Int, msg: String?) = showError(code, msg)

    fun handleError(result: QuecResult<*>) = showError(result.code, result.msg)

    fun handleErrorCode(code: Int, msg: String?) = showError(code, msg)

    fun errorCode(code: Int, msg: String?) = showError(code, msg)

    fun resultErrorCode(code: Int, msg: String?) = showError(code, msg)

    fun handleResultError(result: QuecResult<*>) = showError(result.code, result.msg)

    fun handleFailure(result: QuecResult<*>) = showError(result.code, result.msg)

    fun handleFailure(code: Int, msg: String?, showErrorPage: Boolean) = showError(code, msg, showErrorPage)
}
