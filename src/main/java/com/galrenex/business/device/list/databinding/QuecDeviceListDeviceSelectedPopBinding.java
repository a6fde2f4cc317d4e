/*
 * Binds the device-selected pop, a LinearLayout root with a back ImageView and two TextViews.
 * inflate creates the tree and passes it to bind. bind finds iv_back, tv_selected_count and
 * tv_choose_cancel in that order and stops at the first one absent, throwing NullPointerException
 * that names it.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_device_selected_pop: bind fills every field or throws. */
public final class QuecDeviceListDeviceSelectedPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvChooseCancel;

  /**
   * Private; bind calls it only once all three children are known to be non-null.
   */
  private QuecDeviceListDeviceSelectedPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSelectedCount, @NonNull TextView tvChooseCancel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSelectedCount = tvSelectedCount;
    this.tvChooseCancel = tvChooseCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListDeviceSelectedPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListDeviceSelectedPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root. The separate addView means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_device_selected_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListDeviceSelectedPopBinding bind(@NonNull View rootView) {
    int id;
    // Writing id before each search lets the code after the block report exactly which lookup
    // failed, without a separate variable per child.
    missingId: {
      id = R.id.iv_back;
      // The assignment casts the found view to ImageView, so a view with this id of another class
      // throws ClassCastException instead of being reported as missing.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_choose_cancel;
      TextView tvChooseCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCancel == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded; the root passed to bind must be a
      // LinearLayout.
      return new QuecDeviceListDeviceSelectedPopBinding((LinearLayout) rootView, ivBack, tvSelectedCount, tvChooseCancel);
    }
    // If tv_selected_count is absent, for example, the message ends in id/tv_selected_count and
    // tv_choose_cancel is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
