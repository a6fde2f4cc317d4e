/*
 * Holds the root of a layout whose binding keeps no child views, only its LinearLayout root; both
 * inflate methods end in bind, which builds the holder.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_no_data: bind fills every field or throws. */
public final class QuecDeviceListNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QuecDeviceListNoDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root its layout params without attaching it;
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.quec_device_list_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListNoDataBinding bind(@NonNull View rootView) {
    // No child is looked up, so bind never reports a missing view; it fails only with a
    // ClassCastException when the root is not a LinearLayout.
    return new QuecDeviceListNoDataBinding((LinearLayout) rootView);
  }
}
