/*
 * Wraps a layout whose root is a FrameLayout; the root is also exposed as frame, so the two fields
 * hold the same view. inflate inflates the layout and passes the root to bind.
 */
package com.galrenex.business.device.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrenex.business.device.panel.R;

/**
 * View holder for activity_quec_rn: the frame the panel fragment goes into.
 */
public final class ActivityQuecRnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  private ActivityQuecRnBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuecRnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuecRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_quec_rn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuecRnBinding bind(@NonNull View rootView) {
    // No child is looked up: the root is cast, throwing ClassCastException if it is not a
    // FrameLayout.
    FrameLayout frame = (FrameLayout) rootView;
    return new ActivityQuecRnBinding(frame, frame);
  }
}
