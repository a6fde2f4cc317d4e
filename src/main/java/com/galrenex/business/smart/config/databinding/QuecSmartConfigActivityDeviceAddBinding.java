/*
 * Ties the device-add layout to typed fields: the title bar, device code text, name field, message
 * text and confirm button. inflate builds the tree and passes it to bind, which looks up the five
 * children by ID and wraps them together with the root.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.smart.config.R;

/**
 * QuecSmartConfigActivityDeviceAddBinding for {@link R.layout#quec_smart_config_activity_device_add}
 */
public final class QuecSmartConfigActivityDeviceAddBinding implements ViewBinding {
  /**
   * The layout root; bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final QuecTitleBar titleView;

  @NonNull
  public final TextView tvDeviceCode;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final Button btnConfirm;

  private QuecSmartConfigActivityDeviceAddBinding(@NonNull LinearLayout rootLayout,
      @NonNull QuecTitleBar titleView, @NonNull TextView tvDeviceCode,
      @NonNull EditText etDeviceName, @NonNull TextView tvMessage, @NonNull Button btnConfirm) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.tvDeviceCode = tvDeviceCode;
    this.etDeviceName = etDeviceName;
    this.tvMessage = tvMessage;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind receives the layout root itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_smart_config_activity_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigActivityDeviceAddBinding bind(@NonNull View rootView) {
    // Each child is passed on exactly as findChildViewById returns it, which is null for an ID not
    // found among the root's children; nothing is checked before the constructor runs.
    return new QuecSmartConfigActivityDeviceAddBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.titleView),
        ViewBindings.findChildViewById(rootView, R.id.tvDeviceCode),
        ViewBindings.findChildViewById(rootView, R.id.etDeviceName),
        ViewBindings.findChildViewById(rootView, R.id.tvMessage),
        ViewBindings.findChildViewById(rootView, R.id.btnConfirm));
  }
}
