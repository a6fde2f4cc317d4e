/*
 * Binds the single-version upgrade screen's layout. inflate builds the view tree and hands its
 * root to bind, which looks up the five required child views in field order and keeps them with
 * the root. The first id not found stops the lookup and is reported in a NullPointerException. So
 * a layout edit that drops or renames one of these ids fails at bind time rather than later on a
 * null field.
 */
package com.galrenex.business.ota.upgrade.databinding;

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
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.ota.upgrade.R;

/** View holder for quec_ota_upgrade_activity_single_version; bind fills every field or throws, so no public field is null. */
public final class QuecOtaUpgradeActivitySingleVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoDevice;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutNetworkError;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final TextView tvVersionInfo;

  private QuecOtaUpgradeActivitySingleVersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNoDevice, @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutNetworkError, @NonNull QuecTitleBar titleBar, @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.ivNoDevice = ivNoDevice;
    this.layoutContent = layoutContent;
    this.layoutNetworkError = layoutNetworkError;
    this.titleBar = titleBar;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecOtaUpgradeActivitySingleVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecOtaUpgradeActivitySingleVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the call returns the inflated root rather than
    // the parent, and bind can search below it. Attaching is done by hand just after.
    View root = inflater.inflate(R.layout.quec_ota_upgrade_activity_single_version, parent, false);
    // A true flag with a null parent throws here, since parent is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecOtaUpgradeActivitySingleVersionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_no_device;
      ImageView ivNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      LinearLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new QuecOtaUpgradeActivitySingleVersionBinding((LinearLayout) rootView, ivNoDevice, layoutContent, layoutNetworkError, titleBar, tvVersionInfo);
    }
    // The resource name has the form package:id/entry, so a missing tv_version_info gives a
    // message ending in id/tv_version_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
