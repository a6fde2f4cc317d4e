/*
 * Loads the people a device is shared with from the repository singleton, keyed either by a pk and
 * dk pair or by a gdid. Both loaders set loading on and off around the callback. On success they
 * publish the list to sharePersons; on failure they pass code and message to showError.
 */
package com.galrenex.business.device.share.viewModel

import repository.ShareRepository
import androidx.lifecycle.MutableLiveData
import app.log.Logger as AppLog
import com.galrenex.business.device.share.bean.SharePerson
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class ShareGuideViewModel : QuecBaseViewModel() {

    private val logTag = "ShareGuideViewModel"
    private val repository = ShareRepository.getInstance()
    /**
     * Starts as an empty list, so observers have a value before any load. Each successful load
     * replaces the whole list.
     */
    val sharePersons = MutableLiveData<List<SharePerson>>(arrayListOf())

    fun loadSharesByPkDk(pk: String?, dk: String?) {
        // If either key is null or empty, the method logs and returns before showLoading, so no
        // loading state starts.
        if (pk.isNullOrEmpty() || dk.isNullOrEmpty()) {
            AppLog.error(logTag, "getUserShareList error, pk or dk is null")
            return
        }
        showLoading(true)
        repository.getSharesByPkDk(pk, dk) { result ->
            showLoading(false)
            if (result.isSuccess) {
                // postValue lets the repository callback run on any thread, with the update
                // delivered on the main thread.
                sharePersons.postValue(result.data)
            } else {
                showError(result.code, result.msg)
            }
        }
    }

    fun loadSharesByGdid(gdid: String?) {
        // A null or empty gdid returns early in the same way, with no request.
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
}
