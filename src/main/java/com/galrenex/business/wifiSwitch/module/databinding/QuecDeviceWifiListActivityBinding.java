/*
 * Binds the quec_device_wifi_list_activity layout: the root plus seven child views. Both inflate
 * methods inflate the layout without attaching it and then call bind. bind looks up each id in
 * field order. The first id that is missing ends the lookup, and its resource name goes into a
 * NullPointerException.
 */
package com.galrenex.business.wifiSwitch.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.wifiSwitch.module.R;

/**
 * View holder for quec_device_wifi_list_activity. bind either fills every field or throws, so no public field is ever
 * null.
 */
public final class QuecDeviceWifiListActivityBinding implements ViewBinding {
  /**
   * The layout's root is cast to LinearLayout in bind, so it must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectedView;

  @NonNull
  public final ImageView currentSignalIcon;

  @NonNull
  public final TextView currentSsidText;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView switchingView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView wifiRecycler;

  /**
   * The constructor is private, so bind is the only way to make an instance.
   */
  private QuecDeviceWifiListActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView connectedView, @NonNull ImageView currentSignalIcon, @NonNull TextView currentSsidText, @NonNull ProgressBar loadingView, @NonNull TextView switchingView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView wifiRecycler) {
    this.rootView = rootView;
    this.connectedView = connectedView;
    this.currentSignalIcon = currentSignalIcon;
    this.currentSsidText = currentSsidText;
    this.loadingView = loadingView;
    this.switchingView = switchingView;
    this.titleBar = titleBar;
    this.wifiRecycler = wifiRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceWifiListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters are not applied from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceWifiListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater, so root is always the layout's own view. If
    // attachToParent is true, parent must not be null because it is added by hand.
    View root = inflater.inflate(R.layout.quec_device_wifi_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceWifiListActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the block, so after a break it still holds the id that was not found.
    int id;
    // Each break leaves this labelled block and goes straight to the error path after it.
    missingId: {
      id = R.id.connectedView;
      // findChildViewById searches rootView's descendants for the id.
      TextView connectedView = ViewBindings.findChildViewById(rootView, id);
      if (connectedView == null) {
        break missingId;
      }

      id = R.id.currentSignalIcon;
      ImageView currentSignalIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentSignalIcon == null) {
        break missingId;
      }

      id = R.id.currentSsidText;
      TextView currentSsidText = ViewBindings.findChildViewById(rootView, id);
      if (currentSsidText == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.switchingView;
      TextView switchingView = ViewBindings.findChildViewById(rootView, id);
      if (switchingView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wifiRecycler;
      RecyclerView wifiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wifiRecycler == null) {
        break missingId;
      }

      // This is reached only when all seven views were found.
      return new QuecDeviceWifiListActivityBinding((LinearLayout) rootView, connectedView, currentSignalIcon, currentSsidText, loadingView, switchingView, titleBar, wifiRecycler);
    }
    // Example: if wifiRecycler is missing, id is R.id.wifiRecycler and the message ends with its
    // full resource name, of the form package:id/wifiRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
