/*
 * Holds the views of the screen for adding devices to or removing them from a group: title bar,
 * recycler list, submit button, a QuecErrorView kept in loadingView, and a nested no-device
 * section. bind checks title_bar, recycler_view, btn_submit, loading_view and empty_layout in that
 * order. It then wraps the empty_layout view with QuecDeviceGroupLayoutNoDeviceBinding.bind. The
 * inflate overloads create the layout and pass its root to bind.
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
import com.galrenex.basic.ui.views.QuecErrorView;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_activity_group_device_add_delete. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityGroupDeviceAddDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The generic result of findChildViewById is cast on assignment in bind. A view of another class
   * under loading_view therefore throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final QuecErrorView loadingView;

  /**
   * Nested holder; its emptyView field is a child of the view found under empty_layout.
   */
  @NonNull
  public final QuecDeviceGroupLayoutNoDeviceBinding emptyLayout;

  private QuecDeviceGroupActivityGroupDeviceAddDeleteBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView btnSubmit, @NonNull QuecErrorView loadingView, @NonNull QuecDeviceGroupLayoutNoDeviceBinding emptyLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.btnSubmit = btnSubmit;
    this.loadingView = loadingView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceAddDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so no layout params are taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceAddDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Adding the root is left to the flag, and a true
    // flag with a null parent cannot be satisfied.
    View root = inflater.inflate(R.layout.quec_device_group_activity_group_device_add_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityGroupDeviceAddDeleteBinding bind(@NonNull View rootView) {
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
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      id = R.id.loading_view;
      QuecErrorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.empty_layout;
      View emptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutView == null) {
        break missingId;
      }
      // The nested bind requires a LinearLayout named empty_view under that view and a
      // LinearLayout root. A failure there throws before this holder exists.
      QuecDeviceGroupLayoutNoDeviceBinding emptyLayout = QuecDeviceGroupLayoutNoDeviceBinding.bind(emptyLayoutView);
      return new QuecDeviceGroupActivityGroupDeviceAddDeleteBinding((LinearLayout) rootView, titleBar, recyclerView, btnSubmit, loadingView, emptyLayout);
    }
    // id still holds whichever of the five ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
