package com.galrenex.business.smart.config.device.product

import androidx.lifecycle.MutableLiveData
import com.galrenex.app.device.bean.QuecProductModel
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.business.smart.config.device.bean.SelectProductBean
import com.galrenex.business.smart.config.device.model.DeviceRepository
import com.galrenex.sdk.mvvm.QuecBaseViewModel

/**
 * 选择产品 ViewModel
 */
class QuecSelectProductViewModel : QuecBaseViewModel() {

    /**
     * Starts with an empty list, which later pages append to.
     */
    val products = MutableLiveData<MutableList<SelectProductBean>>(mutableListOf())
    val hasMore = MutableLiveData(false)

    private var currentPage = 1
    private val pageSize = 10

    private fun loadProducts(pageNum: Int) {
        // Records the page once its result succeeds, so loadMore counts from the last loaded
        // page: after pages 1 and 2, it asks for page 3.
        DeviceRepository.getInstance().queryProducts(pageNum, pageSize) { result ->
            if (result.successCode()) {
                currentPage = pageNum
                // The first page starts a new list; later pages append to the current list in place
                val list = if (pageNum == 1) mutableListOf<SelectProductBean>()
                else products.value
                val response: QuecPageResponse<QuecProductModel> = result.data
                response.list.forEach { model ->
                    list?.add(SelectProductBean(false, model))
                }
                // postValue lets the repository callback publish from any thread. Appended pages
                // reuse the same list object.
                products.postValue(list)
                hasMore.postValue(response.hasMore())
            } else {
                hasMore.postValue(hasMore.value ?: false)
                handleError(result)
            }
        }
    }

    fun refresh() = loadProducts(1)

    fun loadMore() = loadProducts(currentPage + 1)

    companion object
}
