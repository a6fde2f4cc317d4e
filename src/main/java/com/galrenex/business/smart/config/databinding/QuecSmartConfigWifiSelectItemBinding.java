/*
 * Holds direct references to the views of the Wi-Fi selection list item: a LinearLayout root with
 * a strength icon and frequency and name text views. inflate builds the layout, optionally adds it
 * to the parent, then passes the root to bind. bind looks up each child by id and throws at the
 * first one that is absent.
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

public final class QuecSmartConfigWifiSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWifiStrength;

  @NonNull
  public final TextView tvWifiFrequency;

  @NonNull
  public final TextView tvWifiName;

  private QuecSmartConfigWifiSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWifiStrength, @NonNull TextView tvWifiFrequency,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.ivWifiStrength = ivWifiStrength;
    this.tvWifiFrequency = tvWifiFrequency;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigWifiSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view separately makes root the inflated
    // item itself, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.quec_smart_config_wifi_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigWifiSelectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    // Lookups run in the order strength, frequency, name, so if both the strength icon and the
    // name are absent, the error names the strength icon.
    missingId: {
      id = R.id.iv_wifi_strength;
      ImageView ivWifiStrength = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiStrength == null) {
        break missingId;
      }

      id = R.id.tv_wifi_frequency;
      TextView tvWifiFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiFrequency == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // If the layout root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      return new QuecSmartConfigWifiSelectItemBinding((LinearLayout) rootView, ivWifiStrength,
          tvWifiFrequency, tvWifiName);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
