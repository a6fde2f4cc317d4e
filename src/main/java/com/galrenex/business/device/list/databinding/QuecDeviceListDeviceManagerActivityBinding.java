/*
 * Binds the device-manager screen layout: a LinearLayout root holding a QuecTitleBar and a
 * FrameLayout. inflate builds the tree and calls bind, which looks up back_view and then frame.
 * bind returns a holder only when both are present and otherwise throws with the missing id's
 * resource name.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_device_manager_activity: bind fills every field or throws. */
public final class QuecDeviceListDeviceManagerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar backView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Private, so fields are set only from views bind has found and checked.
   */
  private QuecDeviceListDeviceManagerActivityBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar backView, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.backView = backView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListDeviceManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the new root is neither given layout params from a container
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListDeviceManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root and not the parent. attachToParent true needs
    // a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.quec_device_list_device_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListDeviceManagerActivityBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the id that was being looked up, which the throw below reports.
    missingId: {
      id = R.id.back_view;
      // The lookup's generic result is cast to QuecTitleBar on assignment, so a view with this id
      // of another class throws ClassCastException rather than breaking out.
      QuecTitleBar backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }
      // Reached only when both children were found; the root must be a LinearLayout or the cast
      // throws.
      return new QuecDeviceListDeviceManagerActivityBinding((LinearLayout) rootView, backView, frame);
    }
    // A missing frame, for example, yields a message ending in id/frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
