/*
 * Wraps the camera/photo permission popup's layout: a LinearLayout root with an ImageView field
 * confirm and a TextView tip. inflate builds the tree and hands it to bind. bind finds confirm
 * under the id tv_cancel and tip under tvTips, then returns the binding or throws, naming the
 * first id it failed on.
 */
package com.galrenex.business.scan.code.databinding;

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
import com.galrenex.business.scan.code.R$id;
import com.galrenex.business.scan.code.R$layout;

/**
 * View holder for quec_scan_code_camera_photo_permission_pop. bind either fills every field or throws, so no public field is ever
 * null.
 */
public final class QuecScanCodeCameraPhotoPermissionPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView confirm;

  @NonNull
  public final TextView tip;

  private QuecScanCodeCameraPhotoPermissionPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView confirm, @NonNull TextView tip) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecScanCodeCameraPhotoPermissionPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecScanCodeCameraPhotoPermissionPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; root is attached by addView below when asked, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R$layout.quec_scan_code_camera_photo_permission_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecScanCodeCameraPhotoPermissionPopBinding bind(@NonNull View rootView) {
    int id;
    // A missing tv_cancel view ends the search at once, so tvTips is never looked up and the
    // message names tv_cancel.
    missingId: {
      id = R$id.tv_cancel;
      ImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R$id.tvTips;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root has to be a LinearLayout, or this cast throws.
      return new QuecScanCodeCameraPhotoPermissionPopBinding((LinearLayout) rootView, confirm, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
