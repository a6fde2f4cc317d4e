/*
 * Inflates the text batch-control popup and exposes its name text, EditText input, and cancel and
 * confirm texts beside the LinearLayout root. Every inflate path ends in bind, which resolves
 * name_text, input_edit, cancel_button and confirm_button in that order and either builds the
 * holder or throws for the first one missing.
 */
package com.galrenex.business.device.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_pop_batch_control_text. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupPopBatchControlTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  private QuecDeviceGroupPopBatchControlTextBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull EditText inputEdit, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.inputEdit = inputEdit;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns this layout's root, not the parent. The
    // attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_group_pop_batch_control_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupPopBatchControlTextBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block keeps id at the view that was just searched. For example, a
    // missing cancel_button reports cancel_button, and confirm_button is not searched.
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      // All four lookups succeeded, and the root must be a LinearLayout for this cast to pass.
      return new QuecDeviceGroupPopBatchControlTextBinding((LinearLayout) rootView, nameText, inputEdit, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
