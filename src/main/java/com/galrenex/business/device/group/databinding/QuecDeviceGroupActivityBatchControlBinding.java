/*
 * Holds the batch-control screen's title bar, count text and recycler list. The inflate overloads
 * create the layout and hand its root to bind. bind checks title_bar, then count_text, then
 * recycler_view under the root, and stops at the first one absent.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;

import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_activity_batch_control. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityBatchControlBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView recyclerView;

  private QuecDeviceGroupActivityBatchControlBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView countText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.countText = countText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityBatchControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityBatchControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand below only when attachToParent is true. That case requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.quec_device_group_activity_batch_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityBatchControlBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. That skips the constructor and falls
    // through to the throw, with id still set to the missing view.
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null, which is what lets the fields be
      // marked NonNull.
      return new QuecDeviceGroupActivityBatchControlBinding((LinearLayout) rootView, titleBar, countText, recyclerView);
    }
    // getResourceName turns the int id back into its package:type/entry name so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
