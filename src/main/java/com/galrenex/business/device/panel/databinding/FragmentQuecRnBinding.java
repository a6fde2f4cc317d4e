/*
 * Wraps a layout whose RelativeLayout root is also the containerRL field, so both fields hold one
 * view. Only the inflate that takes a parent and attach flag is offered.
 */
package com.galrenex.business.device.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrenex.business.device.panel.R;

/**
 * View holder for fragment_quec_rn: the container the panel's React root view goes into.
 */
public final class FragmentQuecRnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerRL;

  private FragmentQuecRnBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerRL) {
    this.rootView = rootView;
    this.containerRL = containerRL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuecRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_quec_rn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuecRnBinding bind(@NonNull View rootView) {
    // No lookup happens; the cast throws ClassCastException when the root is not a RelativeLayout.
    RelativeLayout containerRL = (RelativeLayout) rootView;
    return new FragmentQuecRnBinding(containerRL, containerRL);
  }
}
