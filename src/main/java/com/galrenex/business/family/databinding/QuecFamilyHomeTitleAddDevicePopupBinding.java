/*
 * Backs a popup layout with four typed views: ivNearFind and ivScan images, and the layoutNearFind
 * and layoutScan rows. inflate builds the tree, and bind finds all four views before creating an
 * instance, so a caller reads them straight from the final fields.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.family.R;

/** View holder for quec_family_home_title_add_device_popup: bind fills every field or throws. */
public final class QuecFamilyHomeTitleAddDevicePopupBinding implements ViewBinding {
  /**
   * Popup root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNearFind;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout layoutNearFind;

  @NonNull
  public final LinearLayout layoutScan;

  /**
   * Private; only bind calls it, after finding all four views.
   */
  private QuecFamilyHomeTitleAddDevicePopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNearFind, @NonNull ImageView ivScan,
      @NonNull LinearLayout layoutNearFind, @NonNull LinearLayout layoutScan) {
    this.rootView = rootView;
    this.ivNearFind = ivNearFind;
    this.ivScan = ivScan;
    this.layoutNearFind = layoutNearFind;
    this.layoutScan = layoutScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyHomeTitleAddDevicePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyHomeTitleAddDevicePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so the result is the popup's own root; a given parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.quec_family_home_title_add_device_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyHomeTitleAddDevicePopupBinding bind(@NonNull View rootView) {
    // Lookups run icons first, then rows. For example, with iv_scan missing, the block breaks with
    // id at R.id.iv_scan, and neither layout row is searched.
    int id;
    missingId: {
      id = R.id.iv_near_find;
      ImageView ivNearFind = ViewBindings.findChildViewById(rootView, id);
      if (ivNearFind == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.layout_near_find;
      // The rows are LinearLayouts; a view of a different class at this id fails the assignment
      // with ClassCastException.
      LinearLayout layoutNearFind = ViewBindings.findChildViewById(rootView, id);
      if (layoutNearFind == null) {
        break missingId;
      }

      id = R.id.layout_scan;
      LinearLayout layoutScan = ViewBindings.findChildViewById(rootView, id);
      if (layoutScan == null) {
        break missingId;
      }

      return new QuecFamilyHomeTitleAddDevicePopupBinding((LinearLayout) rootView, ivNearFind,
          ivScan, layoutNearFind, layoutScan);
    }
    // The resource name, for example package:id/iv_scan, is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
