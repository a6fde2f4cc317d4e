/*
 * Binds the unbind-type pop, a LinearLayout root holding three TextViews: tv_unbind, tv_init and
 * tv_cancel. Both inflate paths end in bind, which looks the three ids up in order. bind builds
 * the holder if all are present and otherwise throws with the name of the first missing id.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_device_unbind_type_pop: bind fills every field or throws. */
public final class QuecDeviceListDeviceUnbindTypePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final TextView tvInit;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private QuecDeviceListDeviceUnbindTypePopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUnbind, @NonNull TextView tvInit, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvUnbind = tvUnbind;
    this.tvInit = tvInit;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListDeviceUnbindTypePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListDeviceUnbindTypePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent, so bind receives the layout root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.quec_device_list_device_unbind_type_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListDeviceUnbindTypePopBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first and breaks on null, so later lookups are skipped once one fails.
    missingId: {
      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = R.id.tv_init;
      TextView tvInit = ViewBindings.findChildViewById(rootView, id);
      if (tvInit == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // All three children were found; the root must be a LinearLayout for this cast to succeed.
      return new QuecDeviceListDeviceUnbindTypePopBinding((LinearLayout) rootView, tvUnbind, tvInit, tvCancel);
    }
    // The resource name has the package:type/entry form, so a missing tv_init gives a message
    // ending in id/tv_init.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
