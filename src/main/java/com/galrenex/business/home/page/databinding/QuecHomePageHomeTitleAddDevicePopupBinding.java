/*
 * Holds the views of the add-device popup: a LinearLayout root with two LinearLayout items,
 * near-find and scan, plus an ImageView for each. A holder is built only through inflate or bind.
 * bind tries the four ids in field order and exits through one throw as soon as one is absent, so
 * callers can use every field without null checks.
 */
package com.galrenex.business.home.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.home.page.R;

/** View holder for quec_home_page_home_title_add_device_popup: bind fills every field or throws. */
public final class QuecHomePageHomeTitleAddDevicePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNearFind;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout nearFindItem;

  @NonNull
  public final LinearLayout scanItem;

  private QuecHomePageHomeTitleAddDevicePopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNearFind, @NonNull ImageView ivScan, @NonNull LinearLayout nearFindItem, @NonNull LinearLayout scanItem) {
    this.rootView = rootView;
    this.ivNearFind = ivNearFind;
    this.ivScan = ivScan;
    this.nearFindItem = nearFindItem;
    this.scanItem = scanItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecHomePageHomeTitleAddDevicePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from the XML, so its size is up to
    // whoever shows it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecHomePageHomeTitleAddDevicePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens afterwards so bind works on
    // the new root.
    View root = inflater.inflate(R.layout.quec_home_page_home_title_add_device_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecHomePageHomeTitleAddDevicePopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; a break leaves the failed id there for the error message.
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

      id = R.id.near_find_item;
      LinearLayout nearFindItem = ViewBindings.findChildViewById(rootView, id);
      if (nearFindItem == null) {
        break missingId;
      }

      id = R.id.scan_item;
      LinearLayout scanItem = ViewBindings.findChildViewById(rootView, id);
      if (scanItem == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, which is also the type getRoot returns.
      return new QuecHomePageHomeTitleAddDevicePopupBinding((LinearLayout) rootView, ivNearFind, ivScan, nearFindItem, scanItem);
    }
    // Example: iv_near_find and iv_scan found, near_find_item missing, so id is
    // R.id.near_find_item, the message names it, and scan_item is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
