package com.galrenex.business.personal.center.viewModel

import com.galrenex.sdk.mvvm.QuecBaseViewModel

/** The service grid keeps no state of its own. */
class ServiceNavViewModel : QuecBaseViewModel()
