package com.galrenex.business.personal.center.viewModel;

import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/** The help page keeps no state of its own. */
public class HelpDocViewModel extends QuecBaseViewModel {
}
