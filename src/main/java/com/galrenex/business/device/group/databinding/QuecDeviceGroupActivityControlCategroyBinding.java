/*
 * Gives typed access to the control-category screen's title bar and single recycler list. bind
 * verifies title_bar and then recycler_view under the root, and throws on the first one missing.
 * The inflate overloads inflate the layout and delegate to bind.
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
 * View holder for quec_device_group_activity_control_categroy. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityControlCategroyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private QuecDeviceGroupActivityControlCategroyBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityControlCategroyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityControlCategroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is done by the addView call below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_group_activity_control_categroy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityControlCategroyBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order only matters for the error message. If both ids are missing, only title_bar is
    // reported, because the first break leaves the block.
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout. A root of another class fails
      // here, after both lookups have passed.
      return new QuecDeviceGroupActivityControlCategroyBinding((LinearLayout) rootView, titleBar, recyclerView);
    }
    // Runs only after a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
