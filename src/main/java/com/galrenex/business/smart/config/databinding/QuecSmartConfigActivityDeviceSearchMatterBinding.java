/*
 * Binds the views of the device search matter layout: a title bar, a result text, a scanning
 * image, a device list and an edit button. inflate creates the tree and forwards its root to bind.
 * bind checks the five ids in order and either builds the holder or throws NullPointerException
 * naming the absent id. Fields are assigned once in the private constructor and only read
 * afterwards.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_activity_device_search_matter.
 */
public final class QuecSmartConfigActivityDeviceSearchMatterBinding implements ViewBinding {
  /**
   * Kept private. Callers reach it through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView tvScanResult;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView btnEditDevice;

  /**
   * Private. The argument order matches the order of lookups in bind.
   */
  private QuecSmartConfigActivityDeviceSearchMatterBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull TextView tvScanResult, @NonNull ImageView ivScanning, @NonNull RecyclerView rvDevice, @NonNull TextView btnEditDevice) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvScanResult = tvScanResult;
    this.ivScanning = ivScanning;
    this.rvDevice = rvDevice;
    this.btnEditDevice = btnEditDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchMatterBinding inflate(@NonNull LayoutInflater inflater) {
    // For a view with no parent; layout attributes on the XML root are then not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchMatterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_device_search_matter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceSearchMatterBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a forward jump: any failed lookup breaks here and skips the return,
    // with id still set to the failed lookup.
    missingId: {
      // Ids in the layout are snake_case while fields are camelCase, so title_bar maps to
      // titleBar.
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_scan_result;
      TextView tvScanResult = ViewBindings.findChildViewById(rootView, id);
      if (tvScanResult == null) {
        break missingId;
      }

      id = R.id.iv_scanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.btn_edit_device;
      TextView btnEditDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDevice == null) {
        break missingId;
      }

      // Success path: the root is cast to LinearLayout and all five views are handed over.
      return new QuecSmartConfigActivityDeviceSearchMatterBinding((LinearLayout) rootView, titleBar, tvScanResult, ivScanning, rvDevice, btnEditDevice);
    }
    // For a missing rv_device, the message ends with :id/rv_device as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
