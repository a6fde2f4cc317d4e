/*
 * Creates a share for an account through the repository singleton. It shows loading until the
 * callback returns, then sets shareSuccess or passes the result to handleFailure.
 */
package com.galrenex.business.device.share.viewModel

import repository.ShareRepository
import androidx.lifecycle.MutableLiveData
import com.galrenex.business.device.share.bean.CreateShare
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class AccountShareViewModel : QuecBaseViewModel() {

    private val logTag = "ShareGuideViewModel"
    private val repository = ShareRepository.getInstance()
    /**
     * Starts false, and only this class's success path sets it, to true. A failure never resets
     * it.
     */
    val shareSuccess = MutableLiveData(false)

    fun createShare(param: CreateShare, account: String) {
        showLoading(true)
        repository.createShare(param, account) { result ->
            showLoading(false)
            if (result.isSuccess) {
                shareSuccess.postValue(true)
            } else {
                handleFailure(result)
            }
        }
    }
}
