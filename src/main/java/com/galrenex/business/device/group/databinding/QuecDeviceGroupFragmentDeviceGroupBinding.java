/*
 * Binds the device-group fragment layout: title bar, SmartRefreshLayout, SwipeRecyclerView,
 * QuecErrorView and an embedded no-group section. bind looks up five ids in order under the root.
 * It passes the view found under layout_empty to QuecDeviceGroupLayoutNoGroupBinding.bind, so that
 * layout's own checks run after this one's. The inflate overloads inflate the layout and delegate
 * to bind.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.group.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * View holder for quec_device_group_fragment_device_group. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupFragmentDeviceGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  /**
   * Cast to SmartRefreshLayout on assignment in bind, so the view under the refresh id must be of
   * that class.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * Likewise cast to com.yanzhenjie's SwipeRecyclerView; a plain RecyclerView under the recycler
   * id would not pass the cast.
   */
  @NonNull
  public final SwipeRecyclerView recycler;

  @NonNull
  public final QuecErrorView errorView;

  /**
   * Nested holder built from the view found under layout_empty.
   */
  @NonNull
  public final QuecDeviceGroupLayoutNoGroupBinding layoutEmpty;

  private QuecDeviceGroupFragmentDeviceGroupBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull SmartRefreshLayout refresh, @NonNull SwipeRecyclerView recycler, @NonNull QuecErrorView errorView, @NonNull QuecDeviceGroupLayoutNoGroupBinding layoutEmpty) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.refresh = refresh;
    this.recycler = recycler;
    this.errorView = errorView;
    this.layoutEmpty = layoutEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupFragmentDeviceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupFragmentDeviceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives layout params only. Attachment happens in the addView below, which
    // needs parent when the flag is true.
    View root = inflater.inflate(R.layout.quec_device_group_fragment_device_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupFragmentDeviceGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }
      id = R.id.recycler;
      SwipeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.error_view;
      QuecErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.layout_empty;
      // Found as a plain View because only the nested binding inspects its children.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Runs only after this layout's five ids have all been found. A failure inside the nested
      // bind surfaces from there, not from the throw below.
      QuecDeviceGroupLayoutNoGroupBinding layoutEmpty = QuecDeviceGroupLayoutNoGroupBinding.bind(layoutEmptyView);
      return new QuecDeviceGroupFragmentDeviceGroupBinding((LinearLayout) rootView, titleBar, refresh, recycler, errorView, layoutEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
