/*
 * Exposes a RelativeLayout as the root of a view binding; getRoot returns it typed as
 * RelativeLayout rather than plain View.
 */
package com.galrenex.business.smart.config.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuecSmartConfigViewNoWifiBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
