/*
 * Exposes an AndroidX ConstraintLayout as the root of a view binding; getRoot returns it typed as
 * ConstraintLayout, so callers need no cast.
 */
package com.galrenex.business.smart.config.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QuecSmartConfigViewSelectProductItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
