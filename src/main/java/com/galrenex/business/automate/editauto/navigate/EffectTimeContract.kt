/*
 * Wraps the effective-time screen as an activity-result contract. createIntent hands the current
 * precondition and the time list from the optional supplier to EffectTimeActivity, and parseResult
 * reads the edited precondition back from the returned intent.
 */
package com.galrenex.business.automate.editauto.navigate

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.galrenex.business.automate.effectTime.EffectTimeActivity
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel
import function.Supplier

internal class EffectTimeContract(
    private val requestCode: Int,
    private val bloc: Supplier<out List<QuecAutomationTimeModel?>?>?
) : ActivityResultContract<QuecAutomationPreconditionModel?, QuecAutomationPreconditionModel?>() {
    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): QuecAutomationPreconditionModel? {
        // Anything other than RESULT_OK with a non-null intent yields null.
        if (resultCode == Activity.RESULT_OK && null != intent) {
            val precondition =
                intent.getSerializableExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME")
            return precondition as QuecAutomationPreconditionModel
        }
        return null
    }

    override fun createIntent(
        context: Context,
        input: QuecAutomationPreconditionModel?
    ): Intent {
        // The supplier is invoked at launch, so the time list reflects state when the screen
        // opens; a null supplier passes null.
        return EffectTimeActivity.createIntent(context, input, bloc?.invoke())
    }
}
