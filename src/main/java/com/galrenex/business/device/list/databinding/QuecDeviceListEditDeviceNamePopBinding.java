/*
 * Binds the edit-device-name pop: a LinearLayout root with an EditText for the name and confirm
 * and cancel TextViews. inflate builds the tree and delegates to bind. bind finds name_input,
 * confirm and cancel in that order and returns a holder only if all three exist; otherwise it
 * throws, naming the first missing one.
 */
package com.galrenex.business.device.list.databinding;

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

import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_edit_device_name_pop: bind fills every field or throws. */
public final class QuecDeviceListEditDeviceNamePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView cancel;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private QuecDeviceListEditDeviceNamePopBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput, @NonNull TextView confirm, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.confirm = confirm;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListEditDeviceNamePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListEditDeviceNamePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root. Attaching is
    // manual, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.quec_device_list_edit_device_name_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListEditDeviceNamePopBinding bind(@NonNull View rootView) {
    int id;
    // On break, id still holds the id of the failed lookup, which is reported below.
    missingId: {
      id = R.id.name_input;
      // The assignment casts to EditText, so a view with this id that is not an EditText throws
      // ClassCastException here rather than the missing-view error.
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Reached only with all three views present; the root must be a LinearLayout.
      return new QuecDeviceListEditDeviceNamePopBinding((LinearLayout) rootView, nameInput, confirm, cancel);
    }
    // If confirm is absent, for example, the message ends in id/confirm and cancel is not searched
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
