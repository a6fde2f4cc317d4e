/*
 * Holds the views of the Bluetooth permission dialog layout: three images, four texts and the
 * LinearLayout root. inflate builds the tree from the dialog layout and passes the root to bind,
 * and callers that already have the tree call bind themselves. bind looks up the seven children
 * one at a time, in the order the fields are declared. It breaks out at the first that is absent,
 * so the thrown NullPointerException names it. A successful bind yields a holder whose fields are
 * final.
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
 * View holder for quec_smart_config_bluetooth_permission_dialog.
 */
public final class QuecSmartConfigBluetoothPermissionDialogBinding implements ViewBinding {
  /**
   * Root of the dialog content. getRoot returns it so the caller can add or show the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivSystemBluetooth;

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

  /**
   * Receives arguments that bind has already checked for null.
   */
  private QuecSmartConfigBluetoothPermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView ivSystemBluetooth, @NonNull ImageView ivQuit, @NonNull TextView tvGoOpen, @NonNull TextView tvGoSetting, @NonNull TextView tvStatus, @NonNull TextView tvSetStatus) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivSystemBluetooth = ivSystemBluetooth;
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
  public static QuecSmartConfigBluetoothPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout attributes on the XML root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigBluetoothPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here, but then attachToParent must be false.
    View root = inflater.inflate(R.layout.quec_smart_config_bluetooth_permission_dialog, parent, false);
    // Adding the root by hand attaches it while bind still receives the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigBluetoothPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks which lookup is in progress, and the labeled break hands it to the code after the
    // block.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // Image and text lookups use the same call; the expected type comes from the variable the
      // result is assigned to.
      id = R.id.ivSystemBluetooth;
      ImageView ivSystemBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemBluetooth == null) {
        break missingId;
      }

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

      // Casts the root, so a root that is not a LinearLayout fails here rather than at a lookup.
      return new QuecSmartConfigBluetoothPermissionDialogBinding((LinearLayout) rootView, ivBackground, ivSystemBluetooth, ivQuit, tvGoOpen, tvGoSetting, tvStatus, tvSetStatus);
    }
    // Example: with tvSetStatus absent, the six earlier lookups pass, the seventh breaks with id
    // equal to R.id.tvSetStatus, and the message ends in :id/tvSetStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
