/*
 * This view model fetches the open-source license text from AppMetaRepository and publishes it in
 * licenseContent. loadLicense shows the loading indicator first, then hides it in the callback
 * whatever the outcome.
 */
package com.galrenex.business.personal.center.viewModel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.personal.center.repo.AppMetaRepository
import com.galrenex.sdk.mvvm.QuecBaseViewModel

import app.log.Logger as AppLog

class OpenLicenseViewModel : QuecBaseViewModel() {

    private val tag = "OpenLicenseViewModel"
    private val licenseContent = MutableLiveData<String>()

    fun getLicenseContent2(): MutableLiveData<String> {
        return licenseContent
    }

    fun loadLicense() {
        showLoading(true)
        AppMetaRepository.fetchOpenLicense { e ->
            showLoading(false)
            // On success a value is always posted, "" when data or its content is missing. On
            // failure nothing is posted; the code and message are logged and the message is shown
            // as a toast.
            if (e.successCode()) {
                if (e.data != null && !TextUtils.isEmpty(e.data.licenseContent)) {
                    licenseContent.postValue(e.data.licenseContent)
                } else {
                    licenseContent.postValue("")
                }
            } else {
                AppLog.log(tag, "code=${e.code},msg=${e.msg}")
                ToastUtil.show(e.msg)
            }
        }
    }

}
