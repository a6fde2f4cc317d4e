package callback

import com.galrenex.basic.common.entity.QuecResult

/**
 * Outcome of a send to a device channel: the device's answer, or the failure.
 */
interface QuecCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(result: QuecResult<Unit>)
}
