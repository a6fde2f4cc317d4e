/*
 * Wraps the inflated name-edit popup layout. inflate creates the layout and passes it to bind,
 * which looks up the name input and both buttons by id and builds the binding from them.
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
 * View holder for quec_device_gropp_edit_group_name_pop. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroppEditGroupNamePopBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  private QuecDeviceGroppEditGroupNamePopBinding(@NonNull LinearLayout rootView, @NonNull EditText nameInput, @NonNull TextView confirmButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroppEditGroupNamePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroppEditGroupNamePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, then added by hand when attachToParent is set. This way
    // bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.quec_device_gropp_edit_group_name_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroppEditGroupNamePopBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so on failure it names the first view that was not
    // found.
    int id;
    // Each lookup breaks out of this block on null, which skips the constructor and reaches the
    // throw.
    missingId: {
      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // Reached only when all three views were found.
      return new QuecDeviceGroppEditGroupNamePopBinding((LinearLayout) rootView, nameInput, confirmButton, cancelButton);
    }
    // Turns the id into its resource name, such as one ending in ":id/confirm_button", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
