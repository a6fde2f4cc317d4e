/*
 * Holds the views of a layout with three text views under a LinearLayout root. The inflate methods
 * inflate the layout and pass the root to bind. bind looks each required child up by id and builds
 * the holder only when every one is found. A missing child ends in an exception that names its id.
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

/** View holder for quec_device_list_guest_helper: bind fills every field or throws. */
public final class QuecDeviceListGuestHelperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appHelper;

  @NonNull
  public final TextView familyHelper;

  @NonNull
  public final TextView familyGuide;

  private QuecDeviceListGuestHelperBinding(@NonNull LinearLayout rootView, @NonNull TextView appHelper, @NonNull TextView familyHelper, @NonNull TextView familyGuide) {
    this.rootView = rootView;
    this.appHelper = appHelper;
    this.familyHelper = familyHelper;
    this.familyGuide = familyGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListGuestHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListGuestHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params; attachment is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_guest_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListGuestHelperBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so when one fails the error below names that id; lookups
    // run in field order, so the first missing child is the one reported.
    int id;
    missingId: {
      id = R.id.app_helper;
      TextView appHelper = ViewBindings.findChildViewById(rootView, id);
      if (appHelper == null) {
        break missingId;
      }

      id = R.id.family_helper;
      TextView familyHelper = ViewBindings.findChildViewById(rootView, id);
      if (familyHelper == null) {
        break missingId;
      }

      id = R.id.family_guide;
      TextView familyGuide = ViewBindings.findChildViewById(rootView, id);
      if (familyGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new QuecDeviceListGuestHelperBinding((LinearLayout) rootView, appHelper, familyHelper, familyGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
