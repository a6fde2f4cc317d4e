/*
 * Binds the location-permission dialog's close icon and four text views. inflate builds the layout
 * without attaching it, then bind checks that every required child exists before building the
 * holder. The id of the current lookup is kept in one variable, so the throw after the labelled
 * block always names the first view found missing.
 */
package com.galrenex.business.smart.config.databinding;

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
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_location_permission_dialog.
 */
public final class QuecSmartConfigLocationPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuit;

  @NonNull
  public final TextView tvGoOpen;

  @NonNull
  public final TextView tvGoSetting;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSetStatus;

  private QuecSmartConfigLocationPermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQuit, @NonNull TextView tvGoOpen, @NonNull TextView tvGoSetting, @NonNull TextView tvStatus, @NonNull TextView tvSetStatus) {
    this.rootView = rootView;
    this.ivQuit = ivQuit;
    this.tvGoOpen = tvGoOpen;
    this.tvGoSetting = tvGoSetting;
    this.tvStatus = tvStatus;
    this.tvSetStatus = tvSetStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigLocationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigLocationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the later addView decide attachment; the parent here only shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.quec_smart_config_location_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigLocationPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in order ivQuit, tvGoOpen, tvGoSetting, tvStatus, tvSetStatus. With tvGoOpen and
    // tvStatus both absent, the break happens with id = R.id.tvGoOpen.
    missingId: {
      id = R.id.ivQuit;
      ImageView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.tvGoOpen;
      TextView tvGoOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvGoOpen == null) {
        break missingId;
      }

      id = R.id.tvGoSetting;
      TextView tvGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSetting == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSetStatus;
      TextView tvSetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSetStatus == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a LinearLayout fails this
      // cast.
      return new QuecSmartConfigLocationPermissionDialogBinding((LinearLayout) rootView, ivQuit, tvGoOpen, tvGoSetting, tvStatus, tvSetStatus);
    }
    // Converts the numeric id into its full resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
