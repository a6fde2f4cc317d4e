/*
 * Resolves the five views of a location screen: titleBar, the FrameLayout mapLayout, the
 * addressEdit and coordinatesEdit text fields, and confirmButton. A caller either inflates the
 * layout or binds an existing tree, then reads the views from the public final fields.
 */
package com.galrenex.business.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrenex.business.family.R;

/**
 * View holder for quec_family_activity_map_location. bind either fills every field or throws, so no
 * public field is ever null.
 */
public final class QuecFamilyActivityMapLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuecTitleBar titleBar;

  @NonNull
  public final FrameLayout mapLayout;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final EditText coordinatesEdit;

  @NonNull
  public final TextView confirmButton;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after all five
   * lookups have succeeded.
   */
  private QuecFamilyActivityMapLocationBinding(@NonNull LinearLayout rootView, @NonNull QuecTitleBar titleBar, @NonNull FrameLayout mapLayout, @NonNull EditText addressEdit, @NonNull EditText coordinatesEdit, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.mapLayout = mapLayout;
    this.addressEdit = addressEdit;
    this.coordinatesEdit = coordinatesEdit;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuecFamilyActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout parameters until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuecFamilyActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quec_family_activity_map_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuecFamilyActivityMapLocationBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first miss, and id still names that view. For
    // example, a layout without coordinatesEdit fails there, and confirmButton is never searched.
    int id;
    missingId: {
      id = R.id.titleBar;
      QuecTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      // Must be a FrameLayout; a view of another class with this id fails the assignment with
      // ClassCastException.
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.addressEdit;
      EditText addressEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressEdit == null) {
        break missingId;
      }

      id = R.id.coordinatesEdit;
      EditText coordinatesEdit = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesEdit == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new QuecFamilyActivityMapLocationBinding((LinearLayout) rootView, titleBar, mapLayout, addressEdit, coordinatesEdit, confirmButton);
    }
    // getResourceName turns the stored id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
