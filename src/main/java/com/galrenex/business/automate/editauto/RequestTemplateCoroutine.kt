/*
 * Runs a request, turns loading off, and on success passes the data to the success callback. On
 * failure it picks a message and relaunches the request after the two family-error codes.
 * Otherwise it lets the view model handle the error, or sends a toast and stores that toast in
 * toastUiEvent.
 */
package com.galrenex.business.automate.editauto

import android.text.TextUtils
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.business.automate.R
import com.galrenex.sdk.mvvm.ToastMessageFormatter
import kotlin.jvm.internal.Ref
import uievents.ToastUiEvent
import common.FamilyIdProvider

class RequestTemplateCoroutine(
    private val request: suspend () -> QuecResult<*>,
    private val viewModel: AutoEditViewModel,
    private val success: suspend (Any?) -> Unit,
    private val toastUiEvent: Ref.ObjectRef<ToastUiEvent>,
) {
    suspend operator fun invoke() {
        val result = request.invoke()
        viewModel.setLoading(false)
        if (!result.isSuccess) {
            // The default text is kept when the result's message is null or empty.
            var msg = viewModel.application.getString(R.string.quec_error_code_default)
            if (!TextUtils.isEmpty(result.msg)) {
                msg = result.msg
            }
            // These codes are handled first, then the request is launched again
            if (result.code == 5973 || result.code == 100007) {
                FamilyIdProvider.handleFamilyError(result.code)
                viewModel.accessLaunchRequest(request, success)
                return
            }
            // A true return means the view model has taken the error, so no toast is sent.
            if (viewModel.accessHandleError(result.code, msg)) {
                return
            }
            val event =
                ToastUiEvent(result.code, ToastMessageFormatter.getErrorMessage(result.code, msg), 1000L)
            toastUiEvent.element = event
            viewModel.accessSendToast(event)
            return
        }
        success.invoke(result.data)
    }
}
