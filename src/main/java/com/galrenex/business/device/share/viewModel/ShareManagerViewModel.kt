/*
 * Lists the people a device is shared with, and sends share codes to the repository singleton.
 * Every call sets loading on before the request and off when the callback returns. Successful
 * loads fill sharePersons, and successful code calls post "success" to operationResult. All
 * failures go to showError with the result's code and message.
 */
package com.galrenex.business.device.share.viewModel

import repository.ShareRepository
import androidx.lifecycle.MutableLiveData
import app.log.Logger as AppLog
import com.galrenex.business.device.share.bean.SharePerson
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class ShareManagerViewModel : QuecBaseViewModel() {

    private val logTag = "ShareManagerViewModel"
    private val repository = ShareRepository.getInstance()
    val sharePersons = MutableLiveData<List<SharePerson>>(arrayListOf())
    /**
     * submitCode and processShareCode both post the same "success" string, so an observer cannot
     * tell which call finished.
     */
    val operationResult = MutableLiveData("")

    fun loadSharesByPkDk(pk: String?, dk: String?) {
        // Empty or missing keys end the call here, with a log line and no loading.
        if (pk.isNullOrEmpty() || dk.isNullOrEmpty()) {
            AppLog.error(logTag, "getUserShareList error, pk or dk is null")
            return
        }
        showLoading(true)
        repository.getSharesByPkDk(pk, dk) { result ->
            showLoading(false)
            if (result.isSuccess) {
                sharePersons.postValue(result.data)
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun loadSharesByGdid(gdid: String?) {
        // The gdid path has the same early return for a null or empty id.
        if (gdid.isNullOrEmpty()) {
            AppLog.error(logTag, "getUserShareList error, pk or dk is null")
            return
        }
        showLoading(true)
        repository.getSharesByGdid(gdid) { result ->
            showLoading(false)
            if (result.isSuccess) {
                sharePersons.postValue(result.data)
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    /**
     * Unlike the loaders, this has no empty check: a null or empty code is passed to the
     * repository and loading still starts.
     */
    fun submitCode(code: String?) {
        showLoading(true)
        repository.submitCode(code) { result ->
            showLoading(false)
            if (result.isSuccess) {
                operationResult.postValue("success")
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun processShareCode(code: String?) {
        showLoading(true)
        // Only success or failure is used here; any data that queryByCode returns is not kept.
        repository.queryByCode(code) { result ->
            showLoading(false)
            if (result.isSuccess) {
                operationResult.postValue("success")
            } else {
                showError(result.code, result.msg)
            }
        }
    }
}
