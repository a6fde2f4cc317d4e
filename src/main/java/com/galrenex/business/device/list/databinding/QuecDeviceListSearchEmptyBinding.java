/*
 * Holds the views of a layout with one nested LinearLayout container under a LinearLayout root.
 * bind looks the container up by id and throws, naming the id, when it is absent. Both inflate
 * methods inflate the layout and end in bind.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_search_empty: bind fills every field or throws. */
public final class QuecDeviceListSearchEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyContainer;

  private QuecDeviceListSearchEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyContainer) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added by hand below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_search_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListSearchEmptyBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, reaching the throw always means empty_container itself was not found
    // under the root.
    missingId: {
      id = R.id.empty_container;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new QuecDeviceListSearchEmptyBinding((LinearLayout) rootView, emptyContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
