/*
 * This view model exposes the user's profile and the outcome of unlinking Twitter, Facebook or
 * Google sign-in as LiveData for a screen to observe. Each public action calls QuecUserService
 * with a callback. Results are published with postValue, so the callbacks may run on any thread.
 * The three unbind methods write to the same successFlag and errorMessage, so an observer sees
 * only the latest outcome and cannot tell which provider it came from.
 */
package com.galrenex.business.personal.center.viewModel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.galrenex.app.usersdk.bean.QuecUserModel
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class AccountsSecurityViewModel : QuecBaseViewModel() {
    private val userModel = MutableLiveData<QuecUserModel>()
    private val successFlag = MutableLiveData<Boolean>()
    private val statusFlag = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()

    fun loadUserInfo() {
        // On success only userModel is posted. On failure the loading indicator is hidden and the
        // code and message go to the base class's resultErrorCode.
        QuecUserService.fetchUserInfo { result ->
            if (result.isSuccess) {
                userModel.postValue(result.data)
            } else {
                showLoading(false)
                resultErrorCode(result.code, result.msg)
            }
        }
    }

    fun getStatusFlag(): MutableLiveData<Boolean> {
        return statusFlag
    }

    fun unbindTwitter() {
        // On failure errorMessage is posted before successFlag becomes false, so a message is
        // queued by the time false is delivered. A success message is only logged and never shown
        // to the user.
        QuecUserService.unbindTwitter { result ->
            if (result.isSuccess) {
                if (!TextUtils.isEmpty(result.msg)) {
                    Log.e("TAG", result.msg)
                }
                successFlag.postValue(true)
            } else {
                errorMessage.postValue(result.msg)
                successFlag.postValue(false)
            }
        }
    }

    fun unbindFacebook() {
        QuecUserService.unbindFacebook { result ->
            if (result.isSuccess) {
                if (!TextUtils.isEmpty(result.msg)) {
                    Log.e("TAG", result.msg)
                }
                successFlag.postValue(true)
            } else {
                errorMessage.postValue(result.msg)
                successFlag.postValue(false)
            }
        }
    }

    fun getUserModel(): MutableLiveData<QuecUserModel> {
        return userModel
    }

    fun getSuccessFlag(): MutableLiveData<Boolean> {
        return successFlag
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun unbindGoogle() {
        QuecUserService.unbindGoogle { result ->
            if (result.isSuccess) {
                if (!TextUtils.isEmpty(result.msg)) {
                    Log.e("TAG", result.msg)
                }
                successFlag.postValue(true)
            } else {
                errorMessage.postValue(result.msg)
                successFlag.postValue(false)
            }
        }
    }

}
