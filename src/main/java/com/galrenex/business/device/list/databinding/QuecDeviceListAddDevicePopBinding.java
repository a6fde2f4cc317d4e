/*
 * Binds the add-device pop layout, a LinearLayout root holding three TextViews, to typed fields.
 * The inflate overloads build the tree and hand it to bind. bind checks scan_add, manual_add and
 * cancel in that order and throws on the first one that is missing.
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

/** View holder for quec_device_list_add_device_pop: bind fills every field or throws. */
public final class QuecDeviceListAddDevicePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanAdd;

  @NonNull
  public final TextView manualAdd;

  @NonNull
  public final TextView cancel;

  /**
   * Only bind calls this, after confirming that all three TextViews exist.
   */
  private QuecDeviceListAddDevicePopBinding(@NonNull LinearLayout rootView, @NonNull TextView scanAdd, @NonNull TextView manualAdd, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.scanAdd = scanAdd;
    this.manualAdd = manualAdd;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListAddDevicePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListAddDevicePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root bind expects. When
    // attachToParent is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.quec_device_list_add_device_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListAddDevicePopBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.scan_add;
      TextView scanAdd = ViewBindings.findChildViewById(rootView, id);
      if (scanAdd == null) {
        break missingId;
      }

      id = R.id.manual_add;
      TextView manualAdd = ViewBindings.findChildViewById(rootView, id);
      if (manualAdd == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // A ClassCastException here means the root handed to bind is not a LinearLayout.
      return new QuecDeviceListAddDevicePopBinding((LinearLayout) rootView, scanAdd, manualAdd, cancel);
    }
    // For example, a tree without manual_add produces a message ending in id/manual_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
