package com.galrenex.business.automate.effectTime;

import com.galrenex.sdk.mvvm.QuecBaseViewModel;

/** The effective-time screen keeps its state in the precondition it edits; the model has none of its own. */
public class EffectTimeViewModel extends QuecBaseViewModel {
}
