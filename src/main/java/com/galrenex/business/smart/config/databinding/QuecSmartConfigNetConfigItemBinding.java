/*
 * Binds one network-config row: a phone icon, a key icon, a signal icon and the SSID text. inflate
 * creates the row unattached and attaches it only on request. bind then finds each child by id,
 * and the first missing one is reported by name through a NullPointerException.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_net_config_item.
 */
public final class QuecSmartConfigNetConfigItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivKey;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvSsid;

  private QuecSmartConfigNetConfigItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPhone, @NonNull ImageView ivKey, @NonNull ImageView ivSignal, @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.ivKey = ivKey;
    this.ivSignal = ivSignal;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigNetConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigNetConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_smart_config_net_config_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigNetConfigItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so at the break it still holds the id that came back
    // null. If ivSignal is missing, the message names ivSignal.
    missingId: {
      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivKey;
      ImageView ivKey = ViewBindings.findChildViewById(rootView, id);
      if (ivKey == null) {
        break missingId;
      }

      id = R.id.ivSignal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tvSsid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast.
      return new QuecSmartConfigNetConfigItemBinding((LinearLayout) rootView, ivPhone, ivKey, ivSignal, tvSsid);
    }
    // getResourceName gives the package:id/name form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
