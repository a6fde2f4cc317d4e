/*
 * Binds the gateway-device screen: title bar, gateway info block, content area, recycler list and
 * an embedded empty-state section. bind finds five children by id in order. The last one,
 * empty_layout, is not stored directly but passed to QuecDeviceGroupLayoutEmptyBinding.bind. The
 * empty-state section's own three children must therefore also exist before this holder is built.
 * Callers reach those views through the emptyLayout field.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_activity_gateway_device. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityGatewayDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final LinearLayout layoutGatewayInfo;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested holder whose getRoot is the view found under empty_layout.
   */
  @NonNull
  public final QuecDeviceGroupLayoutEmptyBinding emptyLayout;

  private QuecDeviceGroupActivityGatewayDeviceBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull LinearLayout layoutGatewayInfo, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull QuecDeviceGroupLayoutEmptyBinding emptyLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.layoutGatewayInfo = layoutGatewayInfo;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityGatewayDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityGatewayDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is added below with
    // addView.
    View root = inflater.inflate(R.layout.quec_device_group_activity_gateway_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityGatewayDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.layout_gateway_info;
      LinearLayout layoutGatewayInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutGatewayInfo == null) {
        break missingId;
      }
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.empty_layout;
      // Found as a plain View because only the nested binding needs to know its parts.
      View emptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutView == null) {
        break missingId;
      }
      // Runs the nested checks after every id of this layout has passed. If that view lacks
      // layout_empty, tv_empty_tip or btn_empty_action, or is not a LinearLayout, the nested bind
      // fails with its own error and this constructor is never reached.
      QuecDeviceGroupLayoutEmptyBinding emptyLayout = QuecDeviceGroupLayoutEmptyBinding.bind(emptyLayoutView);
      return new QuecDeviceGroupActivityGatewayDeviceBinding((LinearLayout) rootView, titleBar, layoutGatewayInfo, contentLayout, recyclerView, emptyLayout);
    }
    // id stays on the last id tried. For example, when only the empty_layout view is absent, the
    // message names empty_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
