/*
 * Binds the no-device tip dialog's two text views, tvTip and tvReason. Inflating never attaches
 * the root unless asked, and bind throws with the missing view's name if either text view is
 * absent.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.smart.config.R;

/**
 * View holder for quec_smart_config_no_device_tip_dialog.
 */
public final class QuecSmartConfigNoDeviceTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvReason;

  private QuecSmartConfigNoDeviceTipDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTip, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.tvTip = tvTip;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigNoDeviceTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the dialog that uses the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecSmartConfigNoDeviceTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_smart_config_no_device_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigNoDeviceTipDialogBinding bind(@NonNull View rootView) {
    int id;
    // tvTip is checked first, so when both views are missing only tvTip is named.
    missingId: {
      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded; the root must be a LinearLayout.
      return new QuecSmartConfigNoDeviceTipDialogBinding((LinearLayout) rootView, tvTip, tvReason);
    }
    // Turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
