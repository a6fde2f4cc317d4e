/*
 * Binds the user permission layout under a LinearLayout root: an androidx Toolbar, an avatar
 * ImageView, an expire row with a separate expire TextView, two Switches (location and ride) and a
 * delete TextView. inflate builds the tree and passes its root to bind. bind resolves the seven
 * ids in field order and either builds the holder or throws a NullPointerException naming the
 * first missing id.
 */
package com.galrenex.business.device.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.share.R;

/** View holder for quec_device_share_activity_user_permission. bind either fills every field or throws. */
public final class QuecDeviceShareActivityUserPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is an androidx Toolbar, not the QuecTitleBar that the other share layouts bind, so title
   * and navigation go through the Toolbar API.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView avatarImage;

  /**
   * expireButton is a LinearLayout container, not a Button. The value text is bound on its own as
   * expireText.
   */
  @NonNull
  public final LinearLayout expireButton;

  @NonNull
  public final TextView expireText;

  /**
   * Both switches are plain android.widget.Switch, so their checked state and listeners use that
   * class's API.
   */
  @NonNull
  public final Switch locationSwitch;

  @NonNull
  public final Switch rideSwitch;

  @NonNull
  public final TextView deleteButton;

  private QuecDeviceShareActivityUserPermissionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView avatarImage, @NonNull LinearLayout expireButton, @NonNull TextView expireText, @NonNull Switch locationSwitch, @NonNull Switch rideSwitch, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.avatarImage = avatarImage;
    this.expireButton = expireButton;
    this.expireText = expireText;
    this.locationSwitch = locationSwitch;
    this.rideSwitch = rideSwitch;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceShareActivityUserPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceShareActivityUserPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, and the attach happens by hand below. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.quec_device_share_activity_user_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceShareActivityUserPermissionBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id that failed. For example, if ride_switch is absent,
    // the message names ride_switch and delete_button is never looked up.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.expire_button;
      LinearLayout expireButton = ViewBindings.findChildViewById(rootView, id);
      if (expireButton == null) {
        break missingId;
      }

      id = R.id.expire_text;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.location_switch;
      Switch locationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      id = R.id.ride_switch;
      Switch rideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rideSwitch == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root must be a LinearLayout or the cast
      // throws a ClassCastException.
      return new QuecDeviceShareActivityUserPermissionBinding((LinearLayout) rootView, toolbar, avatarImage, expireButton, expireText, locationSwitch, rideSwitch, deleteButton);
    }
    // getResourceName turns the failing numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
