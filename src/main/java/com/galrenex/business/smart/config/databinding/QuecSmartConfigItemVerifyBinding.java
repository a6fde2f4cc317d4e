/*
 * Binds one verify-grid item. inflate builds the layout without attaching it, adds it to the
 * parent only when asked, and hands the root to bind. bind looks up each required child by id and
 * writes that id into one shared variable before the lookup. A missing view therefore leaves the
 * labelled block, and the single throw at the end names exactly the id that failed.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.smart.config.R;

/** View holder for quec_smart_config_item_verify, one device of the verify dialog's grid. */
public final class QuecSmartConfigItemVerifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView statusIcon;

  private QuecSmartConfigItemVerifyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout card,
      @NonNull TextView deviceName, @NonNull ImageView icon, @NonNull ProgressBar loading,
      @NonNull ImageView logo, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.card = card;
    this.deviceName = deviceName;
    this.icon = icon;
    this.loading = loading;
    this.logo = logo;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigItemVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only (false), so attaching stays under the caller's
    // attachToParent flag below.
    View root = inflater.inflate(R.layout.quec_smart_config_item_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigItemVerifyBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches below the root only, so the root is cast to be the card rather
    // than looked up. Lookups run in field order: if icon and logo were both missing, id would
    // hold R.id.icon at the break, and only icon would be reported.
    missingId: {
      // The card is the root itself.
      FrameLayout card = (FrameLayout) rootView;

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // card and rootView are the same object, so card and getRoot() return one FrameLayout.
      return new QuecSmartConfigItemVerifyBinding((FrameLayout) rootView, card, deviceName, icon,
          loading, logo, statusIcon);
    }
    // getResourceName returns the full package:id/name form, so the message ends in something like
    // ":id/deviceName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
