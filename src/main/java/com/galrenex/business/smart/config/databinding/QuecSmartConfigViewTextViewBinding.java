/*
 * Exposes a single TextView as the root of a view binding; getRoot returns it typed as TextView
 * rather than plain View.
 */
package com.galrenex.business.smart.config.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuecSmartConfigViewTextViewBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
