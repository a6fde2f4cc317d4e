/*
 * Holds the views of a layout with a close image and a RecyclerView list under a LinearLayout
 * root. inflate passes the inflated root to bind, which finds both children by id in order. If
 * either child is absent, bind throws and names the missing id.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_quick_device_pop: bind fills every field or throws. */
public final class QuecDeviceListQuickDevicePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView quickList;

  private QuecDeviceListQuickDevicePopBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull RecyclerView quickList) {
    this.rootView = rootView;
    this.close = close;
    this.quickList = quickList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListQuickDevicePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListQuickDevicePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_quick_device_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListQuickDevicePopBinding bind(@NonNull View rootView) {
    // id keeps the id being looked up; if close is missing the message names close even when
    // quick_list is missing too, since the checks stop at the first failure.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.quick_list;
      RecyclerView quickList = ViewBindings.findChildViewById(rootView, id);
      if (quickList == null) {
        break missingId;
      }
      return new QuecDeviceListQuickDevicePopBinding((LinearLayout) rootView, close, quickList);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
