/*
 * Exposes a FrameLayout as the root of a view binding; getRoot narrows ViewBinding's View return
 * type so callers need no cast.
 */
package com.galrenex.business.smart.config.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuecSmartConfigViewItemDeviceBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
