/*
 * Holds typed references to the views of the quec_device_panel_device_update_pop layout: three
 * TextViews for a plan title, a plan name and update info, plus confirm and cancel Buttons, all
 * under one LinearLayout root. It has no inflate method, so the caller inflates the layout itself
 * and passes the root to bind. bind looks up all five children before it builds the holder through
 * the private constructor.
 */
package com.galrenex.business.device.panel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.panel.R;

/**
 * View holder for quec_device_panel_device_update_pop. bind either fills every field or throws.
 */
public final class QuecDevicePanelDeviceUpdatePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvUpdateInfo;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnCancel;

  private QuecDevicePanelDeviceUpdatePopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlanTitle, @NonNull TextView tvPlanName, @NonNull TextView tvUpdateInfo,
      @NonNull Button btnConfirm, @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.tvPlanTitle = tvPlanTitle;
    this.tvPlanName = tvPlanName;
    this.tvUpdateInfo = tvUpdateInfo;
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * All five lookups run before one combined null check. If any child is absent, for example no
   * btnCancel, the exception names the layout, not the id that was missing.
   */
  @NonNull
  public static QuecDevicePanelDeviceUpdatePopBinding bind(@NonNull View rootView) {
    TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, R.id.tvPlanTitle);
    TextView tvPlanName = ViewBindings.findChildViewById(rootView, R.id.tvPlanName);
    TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, R.id.tvUpdateInfo);
    Button btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btnConfirm);
    Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
    if (tvPlanTitle == null || tvPlanName == null || tvUpdateInfo == null || btnConfirm == null
        || btnCancel == null) {
      throw new NullPointerException("Missing required view in quec_device_panel_device_update_pop");
    }
    // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with a
    // ClassCastException.
    return new QuecDevicePanelDeviceUpdatePopBinding((LinearLayout) rootView, tvPlanTitle,
        tvPlanName, tvUpdateInfo, btnConfirm, btnCancel);
  }
}
