/*
 * Inflates the number-input popup and exposes its EditText, confirm text and close icon beside the
 * LinearLayout root. Both inflate overloads pass through bind, which looks up et_input,
 * btn_confirm and btn_close in that order and stops at the first one not found.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_pop_batch_control_number_input. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupPopBatchControlNumberInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnClose;

  private QuecDeviceGroupPopBatchControlNumberInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput, @NonNull TextView btnConfirm, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.btnConfirm = btnConfirm;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. false keeps the returned view the layout
    // root, and addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.quec_device_group_pop_batch_control_number_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlNumberInputBinding bind(@NonNull View rootView) {
    int id;
    // id trails the lookups, so a break leaves it at the missing view. With et_input absent, the
    // two buttons are never searched.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      // The cast requires the layout's root element to be a LinearLayout.
      return new QuecDeviceGroupPopBatchControlNumberInputBinding((LinearLayout) rootView, etInput, btnConfirm, btnClose);
    }
    // getResourceName resolves the failing id to a package:id/name string used in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
