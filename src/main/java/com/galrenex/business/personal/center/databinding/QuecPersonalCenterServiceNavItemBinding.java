/*
 * Exposes a single LinearLayout root through the ViewBinding interface, declaring no child views
 * and no inflate or bind method.
 */
package com.galrenex.business.personal.center.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class QuecPersonalCenterServiceNavItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
