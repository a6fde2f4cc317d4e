/*
 * Inflates the no-group layout and looks up its image and its info container, handing both out
 * together with the LinearLayout root. Both inflate overloads end in bind, which checks the views
 * in a fixed order and reports the first one it cannot find.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_layout_no_group. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupLayoutNoGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoGroup;

  @NonNull
  public final LinearLayout layoutInfo;

  private QuecDeviceGroupLayoutNoGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNoGroup, @NonNull LinearLayout layoutInfo) {
    this.rootView = rootView;
    this.ivNoGroup = ivNoGroup;
    this.layoutInfo = layoutInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on here. The parent only supplies layout params, and the
    // attaching happens below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_group_layout_no_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup, so after a break it names the view that was
    // missing, e.g. iv_no_group when the image is absent.
    missingId: {
      id = R.id.iv_no_group;
      ImageView ivNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivNoGroup == null) {
        break missingId;
      }
      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      return new QuecDeviceGroupLayoutNoGroupBinding((LinearLayout) rootView, ivNoGroup, layoutInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
