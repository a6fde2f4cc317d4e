/*
 * Holds the details of a pairing-failure screen and fetches product network guidance for a product
 * key, publishing a GuidanceResult on resultLiveData. Each fetchGuidance call takes a new request
 * id, and only the outcome of the most recent call is posted, so a late reply from an earlier call
 * is discarded.
 */
package com.galrenex.business.smart.config.device.fail

import androidx.lifecycle.MutableLiveData
import callback.DeviceCallback
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper.FailScene
import com.galrenex.sdk.device.pairing.DevicePairService
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import model.ProductGuidanceResponse
import result.GuidanceResult

class DeviceFailViewModel : QuecBaseViewModel() {

    var failInfo: DeviceFailMapper.DeviceFailInfo? = null

    var errorCode: Int? = null

    var sessionId: Int? = null

    var deviceName: String = ""

    var scene: FailScene = FailScene.DEFAULT

    var errorMessage: String = ""

    /**
     * Set with postValue, so callbacks may publish from any thread. Several posts made before the
     * main thread runs can reach observers as only the last one.
     */
    val resultLiveData = MutableLiveData<GuidanceResult>()

    private var latestRequestId = 0

    fun fetchGuidance(pk: String) {
        val safePk = pk.trim()
        // Taken before the blank check so that a blank key still supersedes any request already in
        // flight.
        val requestId = ++latestRequestId
        if (safePk.isBlank()) {
            postFailedResult(requestId)
            return
        }
        DevicePairService.getProductNetworkGuidance(safePk, object : DeviceCallback<ProductGuidanceResponse> {

            override fun onSuccess(result: ProductGuidanceResponse?) {
                // A null response, or one with no details, counts as a failure just like onError.
                val details = result?.getDetails().orEmpty()
                if (details.isEmpty()) {
                    postFailedResult(requestId)
                    return
                }
                // The response's product key is used when it is not blank; otherwise the trimmed
                // key that was sent is used. A missing guidanceId becomes an empty string.
                postResultIfCurrent(
                    GuidanceResult(
                        true,
                        result?.guidanceId.orEmpty(),
                        result?.productKey?.takeIf { it.isNotBlank() } ?: safePk
                    ),
                    requestId
                )
            }

            override fun onError(code: Int, msg: String?, e: Exception?) {
                onRequestError(requestId, code, msg)
            }
        })
    }

    private fun onRequestError(requestId: Int, code: Int, msg: String?) {
        postFailedResult(requestId)
    }

    private fun postFailedResult(requestId: Int) {
        postResultIfCurrent(GuidanceResult(false), requestId)
    }

    // Results of superseded requests are dropped
    private fun postResultIfCurrent(result: GuidanceResult, requestId: Int) {
        if (requestId == latestRequestId) {
            resultLiveData.postValue(result)
        }
    }
}
