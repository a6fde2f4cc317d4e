/*
 * Inflates the Wi-Fi permission dialog layout, whose root is a LinearLayout, and holds typed
 * references to its hint image, close icon, system-Wi-Fi row, title and two text views. The
 * inflate overloads end in bind, and bind alone calls the private constructor. bind finds each
 * child by id in a fixed order and throws on the first one missing.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.smart.config.R;

public final class QuecSmartConfigWifiPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivQuit;

  @NonNull
  public final RelativeLayout rlGoSystemWifi;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvGoOpen;

  @NonNull
  public final TextView tvSystemWifi;

  private QuecSmartConfigWifiPermissionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHint, @NonNull ImageView ivQuit,
      @NonNull RelativeLayout rlGoSystemWifi, @NonNull TextView title, @NonNull TextView tvGoOpen,
      @NonNull TextView tvSystemWifi) {
    this.rootView = rootView;
    this.ivHint = ivHint;
    this.ivQuit = ivQuit;
    this.rlGoSystemWifi = rlGoSystemWifi;
    this.title = title;
    this.tvGoOpen = tvGoOpen;
    this.tvSystemWifi = tvSystemWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static QuecSmartConfigWifiPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigWifiPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot false leaves any adding to the
    // addView call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quec_smart_config_wifi_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigWifiPermissionDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // The checks run in this order, so if iv_hint and tv_go_open were both missing, only iv_hint
      // would be reported.
      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      ImageView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.rlGoSystemWifi;
      RelativeLayout rlGoSystemWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlGoSystemWifi == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_go_open;
      TextView tvGoOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvGoOpen == null) {
        break missingId;
      }

      id = R.id.tv_system_wifi;
      TextView tvSystemWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemWifi == null) {
        break missingId;
      }

      // Reached only when all six children were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new QuecSmartConfigWifiPermissionDialogBinding((LinearLayout) rootView, ivHint, ivQuit,
          rlGoSystemWifi, title, tvGoOpen, tvSystemWifi);
    }
    // id is the identifier of the lookup that failed, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
