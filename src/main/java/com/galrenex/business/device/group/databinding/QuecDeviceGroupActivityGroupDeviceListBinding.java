/*
 * Exposes the group device-list screen's title bar, recycler list, and its add, delete and control
 * buttons. bind searches for these five ids, in that order, below the root. If all exist, it wraps
 * them together with the root cast to LinearLayout. Any absence ends in an exception naming the
 * first missing id. Both inflate overloads lead to bind.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_activity_group_device_list. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityGroupDeviceListBinding implements ViewBinding {
  /**
   * The same view handed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnControl;

  private QuecDeviceGroupActivityGroupDeviceListBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView btnAdd, @NonNull TextView btnDelete, @NonNull TextView btnControl) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnControl = btnControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true means addView runs on parent below, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.quec_device_group_activity_group_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceListBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the throw after the block can name the failing view.
    int id;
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
      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }
      id = R.id.btn_control;
      TextView btnControl = ViewBindings.findChildViewById(rootView, id);
      if (btnControl == null) {
        break missingId;
      }
      // All five lookups returned non-null by this point. A root that is not a LinearLayout still
      // fails on this cast.
      return new QuecDeviceGroupActivityGroupDeviceListBinding((LinearLayout) rootView, titleBar, recyclerView, btnAdd, btnDelete, btnControl);
    }
    // Example: if btn_add and btn_delete are both missing, only btn_add is named, because the
    // search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
