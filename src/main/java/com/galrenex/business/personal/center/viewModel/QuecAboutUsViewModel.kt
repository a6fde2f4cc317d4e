/*
 * Requests app metadata for the filing-number and official-website keys and posts the returned
 * list to metadataLiveData; a failed response is only logged with its code and message.
 */
package com.galrenex.business.personal.center.viewModel

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import com.galrenex.business.personal.center.model.QuecAppMetaList
import com.galrenex.business.personal.center.repo.AppMetaRepository
import com.galrenex.sdk.mvvm.QuecBaseViewModel

class QuecAboutUsViewModel : QuecBaseViewModel() {

    private val tag = "QuecAboutUsViewModel"

    // 备案号和官网等元数据
    val metadataLiveData: MutableLiveData<List<QuecAppMetaList>> = MutableLiveData()

    val filingNumberKey = "appFilingNumber"
    val websiteKey = "appOfficialWebsite"

    /**
     * 获取备案号和服务网址
     */
    fun fetchAppMetadata() {
        val identifiers: MutableList<String> = ArrayList()
        identifiers.add(filingNumberKey)
        identifiers.add(websiteKey)
        AppMetaRepository.fetchAppMetas(identifiers) { data ->
            if (data.successCode()) {
                // A success with null data or null metadatas posts nothing, so observers keep
                // their previous value.
                data.data?.metadatas?.let { metadatas ->
                    metadataLiveData.postValue(metadatas)
                }
            } else {
                Logger.error(tag, "${data.code},${data.msg}")
            }
        }
    }
}
