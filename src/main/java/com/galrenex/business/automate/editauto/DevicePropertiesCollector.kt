/*
 * Passes the given property list to block unchanged and at once, inside the caller's coroutine.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.app.device.bean.ModelBasic

/**
 * 内部 - 设备属性
 */
internal suspend fun devicePropertiesCollector(
    propertyItemList: List<ModelBasic<*>>,
    block: (List<ModelBasic<*>>) -> Unit
) {
    block(propertyItemList)
}
