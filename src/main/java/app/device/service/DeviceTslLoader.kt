/*
 * Loads a product's TSL properties through IDevService's cached query and its business attributes
 * through TslRepository, starting both in start(), then merges the two lists through ListConverter
 * and reports to the ProductLoadListener. Each request's callback records its models or its error
 * in the shared fields and then calls emitResult. emitResult gives one onError for the first error
 * seen, or one onSuccess once both requests have succeeded. Instances come from Builder.build(),
 * and the callback must be set, because emitResult dereferences it with !!.
 */
package app.device.service

import listener.ProductLoadListener
import app.iot.datapoint.TslRepository
import app.log.Logger as AppLog
import com.galrenex.app.device.bean.BusinessValue
import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.app.device.bean.QuecProductTSLInfoModel
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel
import com.galrenex.app.device.deviceservice.IDevService
import com.galrenex.app.device.utils.ListConverter
import com.galrenex.app.device.utils.ModelParser
import com.galrenex.app.device.utils.ServiceManager
import com.galrenex.app.device.utils.TslCacheUtils
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecError
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Concurrent loader for a product's TSL properties and business attributes.
 *
 * Two latches (tsl + business) drive the emit; once both complete the listener
 * fires once, or once with the first error.
 */
class DeviceTslLoader protected constructor(builder: Builder) {

    private val productKey: String? = builder.getProductKey()
    private val deviceKey: String? = builder.getDeviceKey()
    private val callback: ProductLoadListener? = builder.getCallback()
    private val codeList: String? = builder.getCodeList()
    private val gdid: String? = builder.getGdid()

    /**
     * Counts successful completions; only the call that brings it to 2 merges and emits, so
     * success is reported after both lists are filled.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * Allows at most one onError: only the call that moves it from 0 fires, and later error paths
     * just increment it.
     */
    private val emitCounter = AtomicInteger(0)
    private val tslModels = mutableListOf<ModelBasic<*>?>()
    private val businessValues = mutableListOf<BusinessValue>()

    /**
     * Set on a request's failure path; every later emitResult checks it first, so one failed side
     * blocks the success emit.
     */
    private var tslError: Throwable? = null
    private var businessError: Throwable? = null

    /**
     * Runs at the end of each request. Example: business succeeds first (pendingCount becomes 1,
     * nothing emitted), then TSL fails, so onError fires with tslError; if both succeed, the
     * second call reaches 2 and emits.
     */
    private fun emitResult() {
        tslError?.let {
            if (emitCounter.getAndIncrement() == 0) {
                callback!!.onError(tslError)
            }
            return
        }
        businessError?.let {
            if (emitCounter.getAndIncrement() == 0) {
                callback!!.onError(businessError)
            }
            return
        }
        val models = mutableListOf<QuecProductTSLPropertyModel>()
        if (pendingCount.incrementAndGet() == 2) {
            try {
                // A conversion failure is only logged, so onSuccess still fires, with an empty
                // list.
                models.addAll(ListConverter.convert(tslModels, businessValues))
            } catch (e: Exception) {
                AppLog.error("DeviceServiceImp----getProductTslcache", "$e")
            }
            callback!!.onSuccess(models)
        }
    }

    private fun loadTslFromCache() {
        ServiceManager.getInstance().get(IDevService::class.java)
            .queryProductTSLWithCache(QuecBaseApp.getInstance(), productKey, object : IHttpCallBack {
                override fun onSuccess(result: String) {
                    try {
                        val root = JSONObject(result)
                        // A non-200 code, a missing or empty data object, or no parsed properties
                        // still counts as success, only without TSL models.
                        if (root.optInt("code") == 200) {
                            val dataObj = root.optJSONObject("data")
                            if (dataObj != null && dataObj.length() > 0) {
                                TslCacheUtils.markCached(productKey)
                                val models = ModelParser.parseModels(dataObj.optJSONArray("properties"))
                                if (!models.isNullOrEmpty()) {
                                    tslModels.addAll(models)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.error("DeviceServiceImp----getProductTslcache", "$e")
                        // A parse failure becomes a generic error, so the loader reports onError
                        // instead of a partial success.
                        tslError = Throwable("")
                    }
                    emitResult()
                }

                override fun onError(throwable: Throwable) {
                    tslError = throwable
                    emitResult()
                }
            })
    }

    private fun loadBusinessAttributes() {
        TslRepository.queryBusinessAttributesWithCache(
            gdid ?: "", codeList ?: ""
        ) { result ->
            if (result.isSuccess) {
                AppLog.error("deviceModelRequest", "queryBusinessAttributesWithCache onSuccess")
                val info = result.data as QuecProductTSLInfoModel
                val customizeInfo = info.customizeTslInfo
                if (customizeInfo != null) {
                    businessValues.addAll(customizeInfo)
                }
            } else {
                // Failure keeps the server's code, message and subCode for the listener.
                businessError = QuecError(result.code, result.msg, result.subCode)
            }
            emitResult()
        }
    }

    protected fun getProductKey() = productKey

    /**
     * Both requests start without waiting; the listener is called from whichever callback fails
     * first or completes the second success.
     */
    fun start() {
        loadTslFromCache()
        loadBusinessAttributes()
    }

    /**
     * Builder for [DeviceTslLoader].
     */
    class Builder {

        private var productKey: String? = null
        private var deviceKey: String? = null
        private var callback: ProductLoadListener? = null
        private var codeList: String? = null
        private var gdid: String? = null

        fun setProductKey(productKey: String?) = apply { this.productKey = productKey }

        fun setDeviceKey(deviceKey: String?) = apply { this.deviceKey = deviceKey }

        fun setCallback(callback: ProductLoadListener?) = apply { this.callback = callback }

        fun setCodeList(codeList: String?) = apply { this.codeList = codeList }

        fun setGdid(gdid: String) = apply { this.gdid = gdid }

        fun build(): DeviceTslLoader = DeviceTslLoader(this)

        /**
         * These getters are how the loader's constructor reads the configured values.
         */
        fun getProductKey() = productKey

        fun getDeviceKey() = deviceKey

        fun getCallback() = callback

        fun getCodeList() = codeList

        fun getGdid() = gdid
    }

    companion object
}
