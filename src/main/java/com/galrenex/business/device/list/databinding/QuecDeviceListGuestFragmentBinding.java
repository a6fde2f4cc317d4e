/*
 * Binds the guest fragment layout, a LinearLayout root holding a help TextView and an included
 * helper layout. inflate builds the tree and passes it to bind. bind finds help_button, then finds
 * the include's view and passes it to QuecDeviceListGuestHelperBinding.bind, storing the nested
 * binding. A missing direct id throws NullPointerException with its name; anything the nested bind
 * throws propagates unchanged.
 */
package com.galrenex.business.device.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrenex.business.device.list.R;

/** View holder for quec_device_list_guest_fragment: bind fills every field or throws. */
public final class QuecDeviceListGuestFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView helpButton;

  /**
   * A nested binding built from the included view, so the helper's children are reached through
   * this object's own fields.
   */
  @NonNull
  public final QuecDeviceListGuestHelperBinding helperLayout;

  /**
   * Private; bind supplies a found help button and an already built nested binding.
   */
  private QuecDeviceListGuestFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView helpButton, @NonNull QuecDeviceListGuestHelperBinding helperLayout) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.helperLayout = helperLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecDeviceListGuestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecDeviceListGuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root. Attaching is manual, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.quec_device_list_guest_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecDeviceListGuestFragmentBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds whichever of the two direct ids was being looked up.
    missingId: {
      id = R.id.help_button;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.helper_layout;
      // The include is found as a plain View; only a null result breaks to the error below.
      View helperLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (helperLayoutView == null) {
        break missingId;
      }
      // Reached only after the include view is known to be non-null; nothing here catches what
      // this nested bind throws.
      QuecDeviceListGuestHelperBinding helperLayout = QuecDeviceListGuestHelperBinding.bind(helperLayoutView);

      // The root passed to bind must be a LinearLayout or this cast throws ClassCastException.
      return new QuecDeviceListGuestFragmentBinding((LinearLayout) rootView, helpButton, helperLayout);
    }
    // A missing helper_layout include, for example, gives a message ending in id/helper_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
