/*
 * Fetches app metadata and open-license settings through UserApi and hands typed QuecResult values
 * to the caller's callback. Each method creates the API service from the header manager, passes an
 * anonymous IHttpCallBack, and parses the raw string body with GsonUtil into the model class. On
 * error, the Throwable is wrapped in a QuecResult instead.
 */
package com.galrenex.business.personal.center.repo

import network.HeaderManager as NetworkManager
import app.user.remote.UserApi
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.personal.center.model.QuecAppMeta
import com.galrenex.business.personal.center.model.QuecOpenLicenseModel

object AppMetaRepository {

    fun fetchAppMetas(list: List<String>,
                      callback: QuecCallback<QuecAppMeta>) {
        NetworkManager.getInstance()
            .create(UserApi::class.java)
            .fetchFieldValues(list, object : IHttpCallBack {
                override fun onSuccess(result: String) {
                    // The body is parsed as QuecAppMeta. The requested field list affects only the
                    // request, not how the reply is parsed.
                    val quecResult = GsonUtil.parseResult<QuecAppMeta>(result, QuecAppMeta::class.java)
                    callback.onResult(quecResult)
                }

                // Failures reach the same callback as successes, so callers tell them apart by
                // inspecting the QuecResult.
                override fun onError(error: Throwable) {
                    callback.onResult(QuecResult(error))
                }

            })
    }

    fun fetchOpenLicense(callback: QuecCallback<QuecOpenLicenseModel>) {
        NetworkManager.getInstance()
            .create(UserApi::class.java)
            .fetchSettings(object : IHttpCallBack {
                override fun onSuccess(result: String) {
                    callback.onResult(GsonUtil.parseResult<QuecOpenLicenseModel>(result, QuecOpenLicenseModel::class.java))
                }

                override fun onError(error: Throwable) {
                    callback.onResult(QuecResult(error))
                }
            })
    }

}
