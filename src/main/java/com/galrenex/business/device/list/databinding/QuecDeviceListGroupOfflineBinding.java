/*
 * Binds the group-offline layout: a LinearLayout root with an ImageView and three TextViews (two
 * tip texts and an OK button text). inflate builds the tree and calls bind. bind looks up
 * img_scan, tv_tip1, tv_tip2 and tv_ok in that order and returns a holder only if all four are
 * found. Otherwise it throws, naming the first missing id.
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

/** View holder for quec_device_list_group_offline: bind fills every field or throws. */
public final class QuecDeviceListGroupOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvOk;

  /**
   * Private; bind calls it only once all four children are non-null.
   */
  private QuecDeviceListGroupOfflineBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgScan, @NonNull TextView tvTip1, @NonNull TextView tvTip2, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.imgScan = imgScan;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListGroupOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListGroupOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent, so bind gets this layout's root. When
    // attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_group_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListGroupOfflineBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the child that was not found.
    missingId: {
      id = R.id.img_scan;
      // Assigning casts the found view to ImageView; a view with this id of another class throws
      // ClassCastException instead of the missing-view error.
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // All four lookups succeeded; the root handed to bind must be a LinearLayout.
      return new QuecDeviceListGroupOfflineBinding((LinearLayout) rootView, imgScan, tvTip1, tvTip2, tvOk);
    }
    // If tv_tip2 is absent, for example, the message ends in id/tv_tip2 and tv_ok is never
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
