/*
 * Fetches a device's property list for the given type from AutoRepository and turns a null or
 * empty list into a failed result.
 */
package com.galrenex.business.automate.editauto

import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.automate.R
import com.galrenex.business.automate.reposity.AutoRepository
import devicemodel.SupportedDevice

class LoadDeviceLinkageConfigCoroutine(
    private val device: SupportedDevice,
    private val type: Int,
) {
    suspend operator fun invoke(): QuecResult<List<ModelBasic<*>>> {
        // A null product key is sent as an empty string.
        val result = AutoRepository.getPropertyList(device.productKey ?: "", type)
        // A null or empty list becomes a failure with code -2, no data and the no-linkage-config
        // message; any other result is passed back unchanged, its success flag included.
        return if (result.data == null || result.data.isEmpty()) {
            QuecResult(
                false,
                null,
                -2,
                QuecBaseApp.getInstance().getString(R.string.quec_device_no_linkage_config)
            )
        } else {
            result
        }
    }
}
