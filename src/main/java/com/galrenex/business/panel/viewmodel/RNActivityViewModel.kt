package com.galrenex.business.panel.viewmodel

import com.galrenex.sdk.mvvm.QuecBaseViewModel

/** The panel screen's own view model: the panel fragment holds the state. */
class RNActivityViewModel : QuecBaseViewModel()
