/*
 * Subclasses the base view model and adds only a private logging tag.
 */
package com.galrenex.business.personal.center.viewModel

import com.galrenex.sdk.mvvm.QuecBaseViewModel

class ThirdVoiceViewModel : QuecBaseViewModel() {
    private val tag = "ThirdVoiceViewModel"
}
