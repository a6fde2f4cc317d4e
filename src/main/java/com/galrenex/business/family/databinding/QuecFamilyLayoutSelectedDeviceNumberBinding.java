/*
 * Binds the two children of a small bar with a LinearLayout root: a close icon and a
 * selected-count text. Only the three-argument inflate exists here, so callers always pass a
 * parent (possibly null) and an attach flag. bind performs the ID lookups and the construction.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.R;

/** View holder for quec_family_layout_selected_device_number: bind fills every field or throws. */
public final class QuecFamilyLayoutSelectedDeviceNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvSelectedCount;

  private QuecFamilyLayoutSelectedDeviceNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvSelectedCount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvSelectedCount = tvSelectedCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyLayoutSelectedDeviceNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate returns the bar itself. When attachToParent is
    // true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.quec_family_layout_selected_device_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyLayoutSelectedDeviceNumberBinding bind(@NonNull View rootView) {
    // btn_close is checked before tv_selected_count, so if both are missing the exception names
    // btn_close.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      // The cast to LinearLayout waits until both children are found, so a missing child is
      // reported before a wrong root type.
      return new QuecFamilyLayoutSelectedDeviceNumberBinding((LinearLayout) rootView, btnClose, tvSelectedCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
