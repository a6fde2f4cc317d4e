package com.galrenex.business.scan.code.viewModel;

import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/** View model of the scan guide screen, which holds no state of its own. */
public class ScanGuideViewModel extends QuecBaseViewModel {
}
