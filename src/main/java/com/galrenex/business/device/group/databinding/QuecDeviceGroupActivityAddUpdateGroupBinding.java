/*
 * Gives typed access to the add/update-group screen's title bar, name input and save button. Both
 * inflate overloads build the layout and pass its root to bind. bind can also be called on a view
 * tree the caller already has. It looks up each child by id in a fixed order and builds the holder
 * only once all of them are found.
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
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.device.group.R;

/**
 * View holder for quec_device_group_activity_add_update_group. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecDeviceGroupActivityAddUpdateGroupBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout. A layout whose root is another class
   * fails in bind with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView btnSave;

  private QuecDeviceGroupActivityAddUpdateGroupBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull EditText nameInput, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nameInput = nameInput;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceGroupActivityAddUpdateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceGroupActivityAddUpdateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater uses it only to build layout
    // params; the flag below decides attachment. attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.quec_device_group_activity_add_update_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceGroupActivityAddUpdateGroupBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.title_bar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      return new QuecDeviceGroupActivityAddUpdateGroupBinding((LinearLayout) rootView, titleBar, nameInput, btnSave);
    }
    // Example: if title_bar is found but name_input is not, the break leaves id as R.id.name_input
    // and getResourceName gives its full package:id/name_input form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
