package com.galrenex.business.home.page.viewmodel

import com.galrenex.sdk.mvvm.QuecBaseViewModel

/** View model of the device home page; the page keeps its state in its views and preferences. */
class HomePageViewModel : QuecBaseViewModel()
