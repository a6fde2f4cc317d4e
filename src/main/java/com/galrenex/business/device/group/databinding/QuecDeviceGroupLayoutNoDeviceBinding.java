/*
 * Holds a no-device section whose only looked-up child is the empty_view container.
 * QuecDeviceGroupActivityGroupDeviceAddDeleteBinding.bind calls this bind on its empty_layout
 * view. It can also be inflated on its own.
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
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_layout_no_device. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupLayoutNoDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by the empty_view id below rootView, not the root itself.
   */
  @NonNull
  public final LinearLayout emptyView;

  private QuecDeviceGroupLayoutNoDeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching is done by addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.quec_device_group_layout_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupLayoutNoDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // A single lookup precedes this, so any exception from the block names empty_view. The root
      // must also be a LinearLayout for the cast.
      return new QuecDeviceGroupLayoutNoDeviceBinding((LinearLayout) rootView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
