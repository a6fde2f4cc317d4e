/*
 * Holds an empty-state section: an inner layout_empty container, a tip text and an action button.
 * QuecDeviceGroupActivityGatewayDeviceBinding.bind calls this bind on its empty_layout view. The
 * inflate overloads can also create the section on its own.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_layout_empty. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child container looked up by the layout_empty id, distinct from rootView. Both must be
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final TextView tvEmptyTip;

  @NonNull
  public final TextView btnEmptyAction;

  private QuecDeviceGroupLayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutEmpty, @NonNull TextView tvEmptyTip, @NonNull TextView btnEmptyAction) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.tvEmptyTip = tvEmptyTip;
    this.btnEmptyAction = btnEmptyAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is added with addView
    // below.
    View root = inflater.inflate(R.layout.quec_device_group_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupLayoutEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Checks layout_empty, then tv_empty_tip, then btn_empty_action. The first one missing ends
    // the block with id still set to it.
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      id = R.id.tv_empty_tip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }
      id = R.id.btn_empty_action;
      TextView btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }
      // When this is called through the gateway binding, rootView is that layout's empty_layout
      // view, so that view must be a LinearLayout.
      return new QuecDeviceGroupLayoutEmptyBinding((LinearLayout) rootView, layoutEmpty, tvEmptyTip, btnEmptyAction);
    }
    // Example: a view containing layout_empty but no tv_empty_tip yields a message naming
    // tv_empty_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
