/*
 * Wraps the callback-based automation service in suspend functions. Each call opens a cancellable
 * continuation, gives the service one of this package's callback objects, and returns whatever
 * result that callback resumes with. Details loaded through fetchAutomation are kept in a shared
 * concurrent map: DetailCallback writes them through cacheAutomation, and getCachedAutomation
 * reads them. testAutomation chains calls: it starts a test, then polls up to twice for its
 * result.
 */
package com.galrenex.business.automate.reposity

import automation.AutomationItem
import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.automate.utils.AutomateTextUtils
import com.galrenex.sdk.automate.api.model.QuecAutoListModel
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationModel
import com.galrenex.sdk.automate.api.model.QuecTestAutomationResultModel
import com.galrenex.sdk.automate.service.QuecAutomateService
import tsl.TslConverter
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap

object AutoRepository {

    private val service: QuecAutomateService = QuecAutomateService


    /**
     * Keyed by automation id. A later fetch of the same id replaces the earlier entry, and nothing
     * in this object removes entries.
     */
    private val automationCache = ConcurrentHashMap<Long, QuecAutomationModel>()

    // 物模型属性解析器
    private val modelParser = object : TslConverter<ModelBasic<*>>() {
        // Passed to the service with the product key so the raw TSL JSON array becomes ModelBasic
        // items via AutomateTextUtils.
        override fun parse(objectJson: JSONArray): List<ModelBasic<*>> {
            return AutomateTextUtils.parseModelBasics(objectJson)
        }
    }

    // 1. 获取列表 (分页)
    suspend fun listAutomations(fid: String, pageNum: Int, size: Int, loadingType: Int): QuecResult<QuecAutoListModel> {
        // pageNum and size go to the service unchanged, and AutoListCallback resumes this call.
        return suspendCancellableCoroutine { cont ->
            service.getAutomationList(pageNum, size, AutoListCallback(cont))
        }
    }

    // 2. 获取详情
    suspend fun fetchAutomation(fid: String, automate: AutomationItem): QuecResult<QuecAutomationModel> {
        return suspendCancellableCoroutine { cont ->
            service.getAutomationInfo(automate.automationId, DetailCallback(cont))
        }
    }

    // 获取缓存中的详情
    fun getCachedAutomation(autoId: Long): QuecAutomationModel? = automationCache[autoId]

    // 3. 测试联动
    suspend fun testAutomation(timeout: Long, actions: List<QuecAutomationActionModel>): QuecResult<QuecTestAutomationResultModel> {
        // On a failed start, its code and message are copied into a result of the test-result
        // type, with null data.
        val startResult = startTest(timeout, actions)
        if (!startResult.isSuccess) {
            return QuecResult(false, null, startResult.code, startResult.msg)
        }

        // With retryCount at 2 the loop runs, so this default is replaced by a poll result. If
        // both polls fail, the second poll's failure is returned.
        var finalResult: QuecResult<QuecTestAutomationResultModel> =
            QuecResult(false, null, -1, "time out")
        val retryCount = 2

        for (i in 0 until retryCount) {
            // Waits half the timeout, in milliseconds, before each poll: with timeout 10000, the
            // polls run about 5000 and 10000 ms after the start.
            delay(timeout / 2)
            // Relies on a successful start carrying the test id as its data.
            val result = getTestResult(startResult.data!!)
            finalResult = result
            // Stops polling at the first successful result.
            if (result.isSuccess) {
                break
            }
        }
        return finalResult
    }

    // 4. 保存联动
    suspend fun saveAutomation(isCreate: Boolean, automationModel: QuecAutomationModel): QuecResult<Long> {
        // isCreate picks add or edit. Both callbacks resume with QuecResult<Long>, but the edit
        // path reports 0L instead of an id.
        return suspendCancellableCoroutine { cont ->
            if (isCreate) {
                service.addAutomation(automationModel, CreateCallback(cont))
            } else {
                service.editAutomation(automationModel, AutomationUpdateCallback(cont))
            }
        }
    }

    // 5. 切换状态
    suspend fun switchStatus(fid: String, automate: AutomationItem): QuecResult<Any> {
        // Sends the negation of the item's current status, so the item must match the server state
        // for the toggle to go the intended way.
        return suspendCancellableCoroutine { cont ->
            service.updateAutomationSwitchStatus(
                automate.automationId,
                !automate.status,
                StatusCallback(cont)
            )
        }
    }

    // 6. 删除联动
    suspend fun deleteAutomation(fid: String, automateId: Long): QuecResult<Any> {
        return suspendCancellableCoroutine { cont ->
            service.deleteAutomation(automateId, DeleteCallback(cont))
        }
    }

    // 7. 获取产品属性列表 (TSL)
    suspend fun getPropertyList(pk: String, type: Int): QuecResult<List<ModelBasic<*>>> {
        // PropertyListCallback reduces the returned model to its property list.
        return suspendCancellableCoroutine { cont ->
            service.getAutomationTSLWithProductKey(pk, type, modelParser, PropertyListCallback(cont))
        }
    }

    // 内部辅助方法
    private suspend fun startTest(timeout: Long, actions: List<QuecAutomationActionModel>): QuecResult<Long> {
        // Resumes with the Long that getTestResult is then called with.
        return suspendCancellableCoroutine { cont ->
            service.testAutomationInfo(actions, timeout, TestStartCallback(cont))
        }
    }

    private suspend fun getTestResult(id: Long): QuecResult<QuecTestAutomationResultModel> {
        return suspendCancellableCoroutine { cont ->
            service.getTestAutomationResult(id, TestResultCallback(cont))
        }
    }

    // 更新缓存
    fun cacheAutomation(curAuto: QuecAutomationModel) {
        // Overwrites any earlier entry for the same id. DetailCallback calls this on every
        // successful detail fetch.
        automationCache[curAuto.automationId] = curAuto
    }
}
