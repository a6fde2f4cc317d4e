/*
 * Carries a TransferError category alongside the QuecError code, message, subCode and cause;
 * numeric fields left unset default to -1.
 */
package app.upgrade

import com.galrenex.basic.common.entity.QuecError
import device.command.TransferError

internal class FotaException(
    val type: TransferError,
    override val code: Int = -1,
    override val message: String? = null,
    override val subCode: Int = -1,
    override val cause: Throwable? = null,
) : QuecError(code, message, subCode, cause)
