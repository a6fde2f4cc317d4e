/*
 * Binds the verify dialog's views: a progress indicator, the device list and five text views.
 * inflate creates the root unattached and adds it to the parent only when attachToParent is true,
 * then calls bind. bind finds all seven children in field order. The id of the lookup in progress
 * stays in one variable, so the exception after the labelled block names the first missing view.
 */
package com.galrenex.business.smart.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.smart.config.R;

/** View holder for quec_smart_config_verify_dialog, the bottom sheet that verifies devices. */
public final class QuecSmartConfigVerifyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSelect;

  private QuecSmartConfigVerifyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar emptyView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTip, @NonNull TextView tvCancel, @NonNull TextView tvCount,
      @NonNull TextView tvRight, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tvTip = tvTip;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvRight = tvRight;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecSmartConfigVerifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; adding the root is left to the
    // flag check.
    View root = inflater.inflate(R.layout.quec_smart_config_verify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecSmartConfigVerifyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run emptyView, recyclerView, tvTip, tvCancel, tvCount, tvRight, tvSelect. With
    // tvCount and tvSelect both absent, the break leaves id = R.id.tvCount and only that view is
    // reported.
    missingId: {
      id = R.id.emptyView;
      ProgressBar emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The list is found like any other child; the holder does not set an adapter or layout
      // manager on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Built only once all seven views exist, and the root must be a LinearLayout or the cast
      // fails.
      return new QuecSmartConfigVerifyDialogBinding((LinearLayout) rootView, emptyView,
          recyclerView, tvTip, tvCancel, tvCount, tvRight, tvSelect);
    }
    // getResourceName turns the int id into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
