/*
 * Binds the share manager layout: a title bar, a SmartRefreshLayout and a RecyclerView under a
 * LinearLayout root. inflate builds the tree and passes the root to bind. bind finds the three
 * children in field order and returns a holder only when all exist. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.galrenex.business.device.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.share.R;

/** View holder for quec_device_share_activity_share_manager. bind either fills every field or throws. */
public final class QuecDeviceShareActivityShareManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private QuecDeviceShareActivityShareManagerBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceShareActivityShareManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceShareActivityShareManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the returned view is the layout root.
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.quec_device_share_activity_share_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceShareActivityShareManagerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that a break leaves it set to the missing view's id.
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // recycler_view is looked up from the root, not from inside refreshLayout. findChildViewById
      // searches below the root, so a nested view is still found.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new QuecDeviceShareActivityShareManagerBinding((LinearLayout) rootView, titleBar, refreshLayout, recyclerView);
    }
    // For example, if refresh_layout is absent, the message ends with that id's resource name and
    // recycler_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
