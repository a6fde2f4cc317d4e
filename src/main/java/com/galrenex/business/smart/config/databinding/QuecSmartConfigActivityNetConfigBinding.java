/*
 * Holds direct references to the views of the layout quec_smart_config_activity_net_config, so
 * callers read fields instead of looking views up by id. Both inflate methods build the view tree
 * and hand its root to bind. bind resolves twelve required child views by id and passes them, with
 * the root cast to LinearLayout, to the private constructor. Every reference is final and set
 * once, so a binding keeps pointing at the tree it was bound to and never searches it again. If
 * any required id is absent, bind throws rather than returning a partial binding.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * QuecSmartConfigActivityNetConfigBinding for {@link R.layout#quec_smart_config_activity_net_config}
 */
public final class QuecSmartConfigActivityNetConfigBinding implements ViewBinding {
  /**
   * The root view itself, exposed only through getRoot; it is the same object bind received, after
   * the cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LottieAnimationView currentWifiLoadingIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivWifiStrength;

  @NonNull
  public final FrameLayout layIcon;

  @NonNull
  public final ShapeRecyclerView recycler;

  /**
   * Unlike most fields, its name does not follow its id: it is found under
   * R.id.rl_current_network, so searching the layout for the field name will not match.
   */
  @NonNull
  public final ShapeRelativeLayout currentNetworkLayout;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView tvCurrentNetwork;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final LottieAnimationView wifiListLoadingIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and none is null.
   */
  private QuecSmartConfigActivityNetConfigBinding(@NonNull LinearLayout rootLayout,
      @NonNull LottieAnimationView currentWifiLoadingIcon, @NonNull ImageView ivIcon,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivWifiStrength,
      @NonNull FrameLayout layIcon, @NonNull ShapeRecyclerView recycler,
      @NonNull ShapeRelativeLayout currentNetworkLayout, @NonNull QuecTitleBar titleBar,
      @NonNull TextView tvCurrentNetwork, @NonNull TextView tvName, @NonNull TextView tvRefresh,
      @NonNull LottieAnimationView wifiListLoadingIcon) {
    this.rootLayout = rootLayout;
    this.currentWifiLoadingIcon = currentWifiLoadingIcon;
    this.ivIcon = ivIcon;
    this.ivRefresh = ivRefresh;
    this.ivWifiStrength = ivWifiStrength;
    this.layIcon = layIcon;
    this.recycler = recycler;
    this.currentNetworkLayout = currentNetworkLayout;
    this.titleBar = titleBar;
    this.tvCurrentNetwork = tvCurrentNetwork;
    this.tvName = tvName;
    this.tvRefresh = tvRefresh;
    this.wifiListLoadingIcon = wifiListLoadingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static QuecSmartConfigActivityNetConfigBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityNetConfigBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout parameters and the
    // returned view stays the layout's own top element rather than the parent; attaching happens
    // explicitly below.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_net_config, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in the fixed order of the checks below and stops at the first one not found, so
   * only that id is reported even when several are missing.
   */
  @NonNull
  public static QuecSmartConfigActivityNetConfigBinding bind(@NonNull View rootView) {
    // On leaving the block by break, id holds the id of the first missing view.
    int id;
    missingId: {
      id = R.id.currentWifiLoadingIcon;
      // findChildViewById searches rootView's children and their descendants, not rootView itself;
      // a rootView that is not a ViewGroup yields null, so bind fails on this first id.
      LottieAnimationView currentWifiLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentWifiLoadingIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Ids mix naming styles (iv_refresh here, ivIcon above) while the fields are camel-cased, so
      // use the id exactly as written when editing the layout.
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivWifiStrength;
      ImageView ivWifiStrength = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiStrength == null) {
        break missingId;
      }

      id = R.id.layIcon;
      FrameLayout layIcon = ViewBindings.findChildViewById(rootView, id);
      if (layIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      ShapeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_current_network;
      ShapeRelativeLayout currentNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentNetworkLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_current_network;
      TextView tvCurrentNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentNetwork == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.wifiListLoadingIcon;
      LottieAnimationView wifiListLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiListLoadingIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; a root of another type throws
      // ClassCastException here, after all twelve lookups have succeeded.
      return new QuecSmartConfigActivityNetConfigBinding((LinearLayout) rootView,
          currentWifiLoadingIcon, ivIcon, ivRefresh, ivWifiStrength, layIcon, recycler,
          currentNetworkLayout, titleBar, tvCurrentNetwork, tvName, tvRefresh, wifiListLoadingIcon);
    }
    // Example: if ivIcon is absent, currentWifiLoadingIcon is found first, id is set to
    // R.id.ivIcon, and the break lands here; getResourceName then gives a name of the form
    // package:id/ivIcon, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; a layout that does not match fails at
    // bind time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
