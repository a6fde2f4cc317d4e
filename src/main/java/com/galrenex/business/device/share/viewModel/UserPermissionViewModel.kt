/*
 * Sends share codes and permission changes to the repository singleton and reports the outcome
 * through LiveData fields. Each call shows loading until its callback returns. Failures go to
 * showError. On success, the code calls post "success", and the grant and expiry calls echo their
 * arguments into currentPermCode and expiredTime.
 */
package com.galrenex.business.device.share.viewModel

import repository.ShareRepository
import androidx.lifecycle.MutableLiveData
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class UserPermissionViewModel : QuecBaseViewModel() {

    private val logTag = "UserPermissionViewModel"
    private val repository = ShareRepository.getInstance()
    val resultStatus = MutableLiveData("")
    /**
     * Null until a grant succeeds. It then holds the permCode that was sent, not a value read from
     * the result.
     */
    val currentPermCode = MutableLiveData<String?>(null)
    /**
     * 0 until an update succeeds. It then holds the caller's argument; for example, passing 5000
     * posts 5000.
     */
    val expiredTime = MutableLiveData(0L)

    fun loadStatusByCode(code: String?) {
        showLoading(true)
        // submitCode and queryByCode both set resultStatus to the same "success" string.
        repository.submitCode(code) { result ->
            showLoading(false)
            if (result.isSuccess) {
                resultStatus.postValue("success")
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun loadPermissionByCode(code: String?) {
        showLoading(true)
        repository.queryByCode(code) { result ->
            showLoading(false)
            if (result.isSuccess) {
                resultStatus.postValue("success")
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun grantPermission(shareCode: String, permCode: String) {
        showLoading(true)
        repository.grantPermission(shareCode, permCode) { result ->
            showLoading(false)
            if (result.isSuccess) {
                currentPermCode.postValue(permCode)
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun updateExpiredTime(shareCode: String, expiredTime: Long) {
        showLoading(true)
        repository.updateExpiredTime(shareCode, expiredTime) { result ->
            showLoading(false)
            if (result.isSuccess) {
                // The parameter shadows the field, so this refers to the LiveData.
                this.expiredTime.postValue(expiredTime)
            } else {
                showError(result.code, result.msg)
            }
        }
    }

}
